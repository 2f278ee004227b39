/*
 * Builds a blurred copy of a view. It draws the view into a bitmap, scales that to 40 percent and
 * runs RenderScript's intrinsic Gaussian blur over it. Below API 17, for a view of width 0, and on
 * the caught errors, it returns null instead of throwing, so callers must handle null.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurBuilder {
/**
 * Scaling down before blurring cuts the work; a 1080x1920 view becomes a 432x768 bitmap.
 */
public static final float BITMAP_SCALE = 0.4f;
    /**
     * ScriptIntrinsicBlur accepts radii greater than 0 and up to 25.
     */
    public static final float BLUR_RADIUS = (float) 20.5;

    public static Bitmap blur(View view)
    {
    	// ScriptIntrinsicBlur needs API 17 (JELLY_BEAN_MR1).
    	if (Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN_MR1)
    		return null;
        return blur(view.getContext(), getScreenshot(view));
    }

    public static Bitmap getScreenshot(View view)
    {
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap b=null;
        // A width of 0 means the view has not been laid out, and null is returned; the height is
        // not checked.
        if (width > 0) {
        	try{
        // Running out of memory leaves b null, so no drawing is done and null is returned.
        b = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
        	}catch (OutOfMemoryError o) {
			}
        if(b!=null){
        Canvas c = new Canvas(b);
        view.draw(c);
        }
        }
        return b;
    }

    public static Bitmap blur(Context ctx, Bitmap image)
    {
    	if (image!=null){
    		try{
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);
        // The last argument, false, turns filtering off, so the scaling uses nearest-neighbour
        // sampling.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(ctx);
        // U8_4 matches the four 8-bit channels of ARGB_8888 pixels.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The result is copied back into outputBitmap, and every RenderScript object is destroyed
        // before returning.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    		}catch(OutOfMemoryError o){
    		}catch(NoClassDefFoundError o){
    		}catch(NoSuchMethodError o){
    		}catch (Exception e) {
			}
    	}  
		return null;
    }
}
