/*
 * Stand-in for the text painter of jPCT-AE's sample code (text.TextPainter), which can't be had here:
 * it draws a line of text with a Paint onto the GL frame buffer. The stand-in keeps the Paint; there is
 * no GL frame buffer to draw into.
 */
package text;

import android.graphics.Paint;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;

public class TextPainter {
	private final Paint paint;

	public TextPainter(Paint paint) {
		this.paint = paint;
	}

	public void draw(FrameBuffer buffer, CharSequence s, int x, int y, int alpha, RGBColor color) {
	}
}
