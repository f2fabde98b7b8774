/*
 * Draws one cell of a sprite sheet that is cut into equal cells numbered row by row. The
 * constructor installs the sequence 0, 1, 2 and so on; setSequence replaces it and restarts at its
 * first entry. nextFrame steps through the sequence and wraps, and paint draws the current entry's
 * cell through MainCanvas.drawRegion.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite {

    private Image image; 
    public  int frameWidth; 
    private int frameHeight; 
    private int frameCount; 
    public int frameIndex;
    private int[] sequence;
    private int anchorX; 
    private int anchorY;
    private int posX; 
    private int posY;

    public final void reset (){
    frameWidth = 0;
    frameHeight = 0;
    frameCount = 0;
    anchorX = 0;
    anchorY = 0;
    posX = 0;
    posY = 0;
    frameIndex = 0;
    }
    public AnimatedSprite (Image aImage, int aFrameWidth, int aFrameHeight){
    reset (); 
    image = aImage;
    frameWidth = aFrameWidth;
    frameHeight = aFrameHeight;
    // Only whole cells count, so a 50x32 image with 16x16 frames gives 3*2=6 and the leftover
    // pixels are ignored.
    frameCount = (aImage.getWidth() / frameWidth) * (aImage.getHeight() / frameHeight);
    int[] linearSequence = new int[frameCount];  
    for (int i = 0; i < frameCount; ++i) { linearSequence[i] = i; } 
    setSequence(linearSequence); 
    }

    public final void setPosition (int aPosX, int aPosY)  {
    posX = aPosX; posY = aPosY; 
    }
    
    public final void setSequence(int[] aIndices)  {
    // The array is kept by reference, so later changes to it alter the animation.
    sequence = aIndices; 
    frameIndex = 0; 
    }
    
    public final void nextFrame() {
    ++frameIndex; 
    if (frameIndex >= sequence.length) {
      frameIndex = 0;
    }
    }
    
    public final int getSequenceLength() {
    return sequence.length; 
    }
    
    public final void paint(Graphics g) {
    int frameNumber = sequence[frameIndex]; 
    // Frame 4 in a sheet of 3 columns lies at column 1, row 1.
    int columns = image.getWidth() / frameWidth;
    // Source position of the frame in the sprite sheet
    int sx = ((frameNumber % columns) * frameWidth);
    int sy = ((frameNumber / columns) * frameHeight);
     // The anchor stays 0 after reset, so the cell's top-left corner lands at posX,posY.
     MainCanvas.drawRegion(g, image, sx, sy, frameWidth, frameHeight, 0, posX - anchorX, posY - anchorY, 0);
    }
    
}
