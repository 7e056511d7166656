/*
 * Holds four corner values and a corner size as public mutable fields on a Material EdgeTreatment
 * subclass.
 */
package app.ui.bottombar;

import com.google.android.material.shape.EdgeTreatment;

public class ShapeState extends EdgeTreatment implements Cloneable {

    public float topRight;
    public float bottomRight;
    public float topLeft;
    public float bottomLeft;
    public float cornerSize;

    protected ShapeState() {
        super();
    }
}
