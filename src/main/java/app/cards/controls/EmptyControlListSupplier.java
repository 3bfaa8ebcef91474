/*
 * Each call returns a new empty ArrayList, so every conversion fills its own label list.
 */
package app.cards.controls;

import j.o.n;

import java.util.ArrayList;

public class EmptyControlListSupplier implements n {
    @Override
    public Object call() {
        return new ArrayList<CharSequence>();
    }

    public EmptyControlListSupplier(CardControlsModel.ModelConverter modelConverter) {

    }
}
