/*
 * Package-private, mutable row state: two name strings, an id, a row kind and a checked flag.
 */
package jp.selvania.co.natar;

final class SetupItem {
	String name = null;
	String name2 = null;
	int id = 0;
	int type = 0;
	boolean check = false;
}
