/*
 * Keeps the two end points of one segment as mutable pixel coordinates, which are later drawn as a
 * single canvas line.
 */
package app.drawing.geometry;

/**
 * Data class representing a line between two end points.
 */
public class LineSegment {
    public int x1;
    public int y1;
    public int x2;

    public int y2;
    public LineSegment(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
