/*
 * Stand-in for the table widget's cell format (the widget can't be had here). The stand-in
 * formats no cell, so it holds nothing.
 */
package garvalor.mobile.platform.superlist;

public class SuperListFormattedCell {
}
