/*
 * Holds one row of the settings screen: id, type, display name and an optional value format, which
 * the three-argument constructor leaves null.
 */
package jp.selvania.co.natar;

/**
 * 設定画面の1行（id, 種別, 表示名, 値の書式）
 */
public class SetupItemDto {
	public int id;
	public int type;
	public String name;
	public String fmt;

	SetupItemDto(int id, int type, String name) {
		this(id, type, name, null);
	}

	SetupItemDto(int id, int type, String name, String fmt) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.fmt = fmt;
	}
}
