package jp.selvania.co.natar;

import java.util.ArrayList;

/**
 * メモ帳DTO
 */
final class NotePadDto {

/** メモ一覧 */
public static ArrayList<String> noteList;

}
