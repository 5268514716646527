/*
 * Callback with a single no-argument hook run on apply.
 */
package cn.galvizo.ui;

public interface ApplyCallback {
    void onApply();
}
