/*
 * Draws a row of bevelled, optionally labelled bars, each sized as a share of the panel width.
 * paint lays all bars out left to right, draws them into an offscreen image and copies that image
 * to the screen. setBarLabel and setBarStyle change one bar and then call paint directly through
 * getGraphics.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.Vector;

public final class BarChartPanel extends Panel implements Themed {
    private Image buffer = null;
    /**
     * Bars in left-to-right order; a paint that finds none adds a single 100 percent bar, which
     * stays in the list.
     */
    private Vector bars;
    /**
     * Pixel gap around and between bars, also used to inset the label.
     */
    int margin = 3;

    public BarChartPanel() {
        bars = new Vector();
        setFocusable(false);
    }

    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }

    public final void paint(Graphics g) {
        if (getSize().width == 0)
            return;

        try {
            buffer = createImage(getSize().width, getSize().height);
            Graphics b = buffer.getGraphics();

            b.setColor(getBackground());
            b.fillRect(0, 0, getSize().width, getSize().height);
            b.setColor(getBackground().brighter());
            b.drawLine(0, 0, getSize().width, 0);

            // Layout example with panel width 200 and bars of 30 and 70 percent: the first bar
            // gets x 3 and width 200*30/100 = 60. The second starts at 66 and, being last, gets
            // 200 - 66 - 3 = 131, so the last bar's own percent is never used.
            int x = margin;
            int y = margin;
            int width = 0;
            int height = getSize().height - margin * 2;

            if (bars.size() == 0)
                bars.addElement(new Bar(this, 100));

            for (int i = 0; i < bars.size(); i++) {
                Bar bar = (Bar) bars.elementAt(i);

                // the last bar takes up whatever width is left
                if (i == bars.size() - 1)
                    width = getSize().width - x - margin;
                else
                    width = getSize().width * bar.percent / 100;

                bar.x = x;
                bar.y = y;
                bar.width = width;
                bar.height = height;

                x = bar.x + bar.width + margin;
            }

            for (int i = 0; i < bars.size(); i++) {
                Bar bar = (Bar) bars.elementAt(i);

                if (b != null) {
                    // The extra pixel keeps the right and bottom edge lines, drawn at x + width
                    // and y + height, inside the clip.
                    b.setClip(bar.x, bar.y, bar.width + 1, bar.height + 1);
                    b.setColor(bar.owner.getBackground().darker());
                    b.drawLine(bar.x, bar.y, bar.x + bar.width, bar.y);
                    b.drawLine(bar.x, bar.y, bar.x, bar.y + bar.height);
                    b.setColor(bar.owner.getBackground().brighter());
                    b.drawLine(bar.x, bar.y + bar.height, bar.x + bar.width, bar.y + bar.height);
                    b.drawLine(bar.x + bar.width, bar.y, bar.x + bar.width, bar.y + bar.height);

                    // The label always starts with a space, and any style other than 2 draws only
                    // that space.
                    String label = " ";
                    if (bar.style == 2)
                        label += bar.label;

                    // Clipping inside the bevel keeps long text off the border and out of the next
                    // bar.
                    b.setClip(bar.x + 1, bar.y + 1, bar.width - 1, bar.height - 1);
                    b.setColor(bar.owner.getForeground());
                    b.drawString(label, bar.x + bar.owner.margin, bar.y + bar.height - bar.owner.margin * 2);
                }
            }
            b.dispose();

            g.drawImage(buffer, 0, 0, this);
        } catch (Exception e) {
        }
    }

    public final void addBar(int percent) {
        bars.addElement(new Bar(this, percent));
    }

    public final void setBarLabel(int bar, String s) {
        if (bar >= 0 && bar < bars.size()) {
            Bar b = (Bar) bars.elementAt(bar);
            b.label = s;
            Graphics g = getGraphics();
            paint(g);
            if (g != null)
                g.dispose();
        }
    }

    public final void setBarStyle(int bar, int style) {
        if (bar >= 0 && bar < bars.size()) {
            Bar b = (Bar) bars.elementAt(bar);
            b.style = style;
            Graphics g = getGraphics();
            paint(g);
            if (g != null)
                g.dispose();
        }
    }

    /**
     * An out-of-range index reports 2, the same style a new bar starts with.
     */
    public final int getBarStyle(int bar) {
        if (bar >= 0 && bar < bars.size()) {
            Bar b = (Bar) bars.elementAt(bar);
            return b.style;
        } else
            return 2;
    }
}
