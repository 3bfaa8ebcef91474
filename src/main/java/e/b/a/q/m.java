package e.b.a.q;

import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Stand-in for com.bumptech.glide.manager.RequestManagerTreeNode under its shrunk name: hands on
 * the library tree node.
 */
public final class m {

    public final RequestManagerTreeNode real;

    public m(RequestManagerTreeNode real) {
        this.real = real;
    }
}
