/*
 * Holds two empty raw stacks and a maximum size; the constructor creates both stacks before
 * recording that size.
 */
package ae.eltalia.shopping.parenting.utils;

import java.util.Stack;

public class DualStackHolder {

    private Stack mainStack, backupStack;
    private int capacity = 0;

    public DualStackHolder(int maxSize) {
        initStacks();
        capacity = maxSize;
    }

    private void initStacks() {
        mainStack = new Stack();
        backupStack = new Stack();
    }

}
