/*
 * String-only helpers that split a slash-separated path into a file name and an extension, without
 * touching the file system.
 */
package jp.co.telvivio.android.util;

/**
 * ファイルパスの文字列を扱うユーティリティクラスです
 */
public class PathUtil
{
	/**
	 * パスからファイル名を取得する
	 * @param path パス
	 * @return 最後の"/"より後ろの部分。"/"がなければパスそのもの
	 */
	public static String findFileName(String path)
	{
		// With no slash, lastIndexOf gives -1, so substring(0) returns the whole path.
		return path.substring(path.lastIndexOf('/')+1);
	}

	/**
	 * パスから拡張子を取り除く
	 * @param path パス
	 * @return 拡張子(".")を除いたパス。拡張子がなければパスそのもの
	 */
	public static String removeSuffix(String path)
	{
		int index=suffixIndex(path);
		return (index<0) ? path : path.substring(0, index);
	}

	/**
	 * パスの拡張子を取得する
	 * @param path パス
	 * @return "."を含む拡張子(".png"など)。拡張子がなければ空文字列
	 */
	public static String getSuffix(String path)
	{
		int index=suffixIndex(path);
		return (index<0) ? "" : path.substring(index);
	}

	/**
	 * ファイル名部分の最後の"."の位置。なければ-1
	 */
	private static int suffixIndex(String path)
	{
		int dot=path.lastIndexOf('.');
		// A dot before the last slash belongs to a directory name. For example, "v1.0/readme"
		// gives -1, while "a/b.png" gives 3.
		return (dot>path.lastIndexOf('/')) ? dot : -1;
	}
}
