/*
 * Pairs a group caption with its SetupItemDto rows; the three-argument constructor ignores its
 * third argument.
 */
package jp.selvania.co.natar;

public class SetupItemGroupDto {
	public String caption;
	public SetupItemDto[] rowNames;
	SetupItemGroupDto(String c,SetupItemDto[] l) {
		this(c,l,null);
	}
	SetupItemGroupDto(String c,SetupItemDto[] l,SetupItemGroupDto ig) {
		caption = c;
		rowNames = l;
	}
}
