/*
 * Holds one page's address, title, check flag and raw favicon bytes.
 */
package jp.selvania.co.natar;

final class AddRecordItem {
    String url;
    String title;
    boolean check;
    byte[] favicon_data;
}
