/*
 * Public-field record for one image: id, bytes, sort, size, url, hash, modifed.
 */
package jp.selvania.co.natar;

public class DecoImgDto {

    public int id;
    public byte[] imgData;
    public int sort;
    public int size;
    public String url;
    public String hash;
    public String modifed;
    
}
