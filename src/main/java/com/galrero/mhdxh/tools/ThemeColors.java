/*
 * Holds the ARGB colours for alternating, selected and normal rows and text as mutable statics
 * shared across the process.
 */
package com.galrero.mhdxh.tools;

/**
 * Row colours of the trade lists.
 */
public final class ThemeColors {
    public static int evenRowColor = 0xFFFFFFFF;
    public static int oddRowColor = 0xFFEDF1F5;
    public static int selectedRowColor = 0xFF2F6FB0;
    public static int selectedTextColor = 0xFFFFFFFF;
    public static int normalTextColor = 0xFF222222;

    private ThemeColors() {
    }
}
