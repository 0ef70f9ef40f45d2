/**
 * Per-bar record: its panel sets the rectangle during paint, and style 2 shows the label.
 */
final class Bar {
    int x, y, width, height, percent, style;
    String label;
    final BarChartPanel owner;

    public Bar(BarChartPanel owner, int percent) {
        this.owner = owner;
        this.percent = percent;
        label = "";
        style = 2;
    }
}
