/*
 * Steps a sprite through the images of an ImageSequence, one frame per delay. onStart starts the
 * clock and loads the images once. Each onTick checks whether more than frameDelay milliseconds
 * have passed, then moves to the next frame, wrapping to 0, and reloads the images if that frame
 * is missing. isChanged reports a frame step once and then clears it, so a caller repaints after
 * each step.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AnimatedImageSprite extends Sprite {
  private Image[] frames;
  /**
   * Milliseconds between frame steps; with 5000, a frame stays for just over five seconds, since
   * the check is strictly greater.
   */
  private long frameDelay = 5000L;
  private boolean framesLoaded = false;
  private ImageSequence frameSource = null;
  private int frameIndex = 0;
  private long lastFrameTime = 0L;
  private boolean frameAdvanced = false;

  public AnimatedImageSprite(ImageSequence source) {
    super(source);
    this.frameDelay = 5000L;
    this.frameSource = source;
  }

  protected final Image getCurrentFrame() {
    int frame = this.frameIndex;
    // Returns null before the images are loaded, or when the index is past the array, for example
    // after a reload returned fewer images.
    if (this.frames != null && this.frames.length > frame) {
      return this.frames[frame];
    } else {
      return null;
    }
  }

  public final void onStart() {
    super.onStart();
    this.lastFrameTime = System.currentTimeMillis();
    if (!this.framesLoaded) {
      this.frames =this.frameSource.getImages();
      this.framesLoaded = true;
    }

  }

  public final void onTick() {
    super.onTick();
    if (System.currentTimeMillis() - this.lastFrameTime > this.frameDelay) {
      this.lastFrameTime = System.currentTimeMillis();
      if (this.frames == null) {
        this.frames = this.frameSource.getImages();
      }

      // A sequence with a single image never advances.
      if (this.frames != null && this.frames.length > 1) {
        int nextFrame = this.frameIndex;
        // Wraps around: with 3 frames, index 2 steps to 0.
        if (++nextFrame >= this.frames.length) {
          nextFrame = 0;
        }

        if (this.frames[nextFrame] == null) {
          this.frames = this.frameSource.getImages();
          this.framesLoaded = true;
        }

        // If the frame is still missing after the reload, the index stays put and the step is
        // tried again after the next delay.
        if (this.frames[nextFrame] != null) {
          this.frameIndex = nextFrame;
          this.frameAdvanced = true;
        }
      }
    
    }
  }

  public final boolean isChanged() {
    boolean frameChanged = this.frameAdvanced;
    // Cleared on read, so a second call with no new step reports only the parent's state.
    this.frameAdvanced = false;
    return super.isChanged() || frameChanged;
  }
}
