/*
 * Plain holder of three package-visible strings, with no behaviour or checks.
 */
package cn.galvizo.ui;

public final class TripleString {
    String value1;
    String value2;
    String value3;
}
