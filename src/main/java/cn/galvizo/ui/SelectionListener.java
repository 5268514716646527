/*
 * Single-method callback receiving the newly selected position as an int.
 */
package cn.galvizo.ui;

public interface SelectionListener {
    void onSelectionChanged(int position);
}
