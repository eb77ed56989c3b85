// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here): told when the game was launched from the box.
package com.sjjh.callback;

public interface OnBoxOpenListener {
    void openFromBox();
}
