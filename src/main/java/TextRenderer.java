import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in MIDP system fonts, picked by number: 0 small, 1 medium, 2 large.
 */
public class TextRenderer {
	private static final int[] SIZES = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };

	private Font font(int font) {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, SIZES[font]);
	}

	/**
	 * Draws from the top-left, in the colour the caller set.
	 */
	public void drawString(Graphics g, String text, int x, int y, int font) {
		g.setFont(font(font));
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public int stringWidth(String text, int font) {
		return font(font).stringWidth(text);
	}

	public int getFontHeight(int font) {
		return font(font).getHeight();
	}
}
