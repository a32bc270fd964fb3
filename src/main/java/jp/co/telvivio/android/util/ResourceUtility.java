/*
 * Static helpers that read bundled assets, copy them to app storage, and report app version and
 * storage paths. getDataFromAssets and copyFileFromAssets share one rule: an asset may be stored
 * as numbered parts that are joined back together in order. copyDatabase relies on
 * copyFileFromAssets to place a bundled database file once. getAppFolder uses isFroyoOrLater to
 * choose how it finds the external app folder.
 */
package jp.co.telvivio.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * assets/res内部から出力するためのユーティリティクラスです
 */
public class ResourceUtility 
{
	
	
	/**
	 * assetsフォルダに存在するファイルをbyte配列に複製して渡す。 
	 * ファイル名の末尾に001,002と付加して分割した場合、
	 * 一つのファイルに統合して配列を作成する。
	 * @param res リソース
	 * @param resName assetsに存在するファイル名
	 * @return ファイルのDATA
	 * @throws IOException
	 */
	public static byte[] getDataFromAssets(Resources res,String resName) throws IOException
	{
		AssetManager assets=res.getAssets();
		InputStream istream=null;
		
		// Only the root of assets is listed, so numbered parts must sit there.
		String []fileList=assets.list("");
		String []fileSequenceList;	// 分割ファイルの展開順
		
		ArrayList<String> strFileList=new ArrayList<String>();
		for (int i=0,n=fileList.length;i<n;i++)
		{
			// A part name is resName followed by exactly three digits, for example "data.db001"
			// and "data.db002" for "data.db". resName is placed into the regular expression as it
			// stands.
			if( fileList[i].matches("^"+resName+"[0-9]{3,3}$") ) // 一致するものを得る
			{
				strFileList.add(fileList[i]);
			}
		}
		if( strFileList.size()==0 ) // 存在しない場合、直でファイルを開いてみる
		{
			fileSequenceList=new String[]{resName};
		}else{
			fileSequenceList=strFileList.toArray(new String[]{});
			// With exactly three digits, string order equals numeric order, so parts are joined as
			// 001, 002 and so on.
			Arrays.sort(fileSequenceList); // 開く順番を確定させる
		}
		int allLength,length;
		allLength=0;
		try{
			int fileSequenceNum=fileSequenceList.length;
			for (int i=0;i<fileSequenceNum;i++)
			{
				istream=assets.open(fileSequenceList[i]);
				// This first pass only sums lengths, taking available() as each asset's full size,
				// so one buffer of the exact total can be allocated.
				length=istream.available();
				allLength+=length;
				istream.close();
			}
			
			byte []buffer=new byte[allLength]; // 大きさを確定
			int offset=0;
			for (int i=0;i<fileSequenceNum;i++)
			{
				istream=assets.open(fileSequenceList[i]);
				length=istream.available();
				// readFully reads exactly length bytes at offset or throws EOFException. For
				// example, parts of 1000 and 500 bytes fill a 1500-byte buffer, with the second
				// part starting at offset 1000.
				new DataInputStream(istream).readFully(buffer, offset, length);
				offset+=length;
				istream.close();
			}
			return buffer;
		}finally{
			if( istream!=null )
			{
				istream.close();
			}
		}
	}
	
	
	/**
	 * アプリ内部のディレクトリにDatabaseをコピーする。
	 * @param context コンテキスト
	 * @param databaseName 対象のデータベース名
	 * @return 成功したらtrue。ファイルの保存先に容量がなかったり、ファイルが無い場合にfalse
	 */
	public static boolean copyDatabase(Context context, String databaseName)
	{
		boolean result=false;
		OutputStream ostream=null;
		// The app's database folder, as the context gives it.
		String databasePath=context.getDatabasePath(databaseName).getParent()+"/";
		
		File file=new File(databasePath);
		try
		{
			// データベースフォルダの存在をチェック
			if(!file.exists())
			{
				file.mkdirs();
			}
			String filename=databasePath+databaseName;
			file=new File(filename);
			// An existing database file is never overwritten; the copy happens only on first use.
			if(!file.exists())
			{
				copyFileFromAssets(context.getResources(),databaseName,filename);
			}
			// Also true when the file already existed. Any I/O or security failure is printed and
			// false is returned instead.
			result=true;
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}
		catch(SecurityException e){
			e.printStackTrace();
		}
		finally{
			if(ostream!=null)
			{
				try {
					ostream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
		
	/**
	 * 現在のアプリのバージョンを返す
	 * @param context コンテキスト
	 * @return バージョン名。取得できない場合は"0"
	 */
	public static String getVersionName(Context context)
	{
		PackageManager manager=context.getPackageManager();
		PackageInfo package_info=null;
		// This value is returned when the package info cannot be found.
		String version_name="0";
		try {
			package_info=manager.getPackageInfo(context.getPackageName(), 0);
			version_name=package_info.versionName;
		} catch (NameNotFoundException e) {
		}
		return version_name;
	}
	
	
	
	/**
	 * Android2.2以降かどうかを調べます<br/>
	 * 2.2未満の場合はgetExternalFilesDir(Froyoから実装された)を使用できない為<br/>
	 * 下記のメソッド内で使用している
	 * 
	 * @return	Android2.2(API8)以上ならtrue
	 */
	public static boolean isFroyoOrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	
	/**
	 * 外部ディレクトリのアプリ専用領域のフォルダを返す<br/>
	 * 取得できない場合は外部ストレージのパスから組み立てる
	 *
	 * @param context コンテキスト
	 * @return	外部ディレクトリのアプリ専用領域のフォルダ 例："/storage/sdcard/Android/data/パッケージ名/files"
	 */
	public static String getAppFolder(Context context)
	{
		// Android2.2以降と2.1未満でアプリ専用ストレージの仕様が違う
		String sAppSDFolder = "";
		
		try{
			
			if(isFroyoOrLater()){ // AndroidVersion2.2以上（SDK Level 8）
				// SDカードのディレクトリパスを取得
				sAppSDFolder = context.getExternalFilesDir(null).getPath();
				
				// If getExternalFilesDir returns null, getPath throws and the catch falls through
				// to the built path; an empty path does the same.
				if(sAppSDFolder != null && sAppSDFolder.length() > 0)
				{
					return sAppSDFolder;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
			// The fallback builds the app folder under the external storage root from the package
			// name.
			sAppSDFolder = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/files";
		
		return sAppSDFolder;
	}
	
	
	/**
	 * 内部のassetsフォルダからファイルのコピーを行う
	 * ファイルが無い場合はFileNotFoundExceptionが発生する
	 * @param res リソースファイル
	 * @param resName ファイル名
	 * @param outputFileName 保存先のファイル名
	 * @throws IOException
	 */
	public static void copyFileFromAssets(Resources res,String resName,String outputFileName) throws IOException{
		
		AssetManager assets = res.getAssets();
		
		InputStream istream = null;
		OutputStream ostream = null;
		
		String []assetList = assets.list("");
		ArrayList<String> fileList = new ArrayList<String>();
		
		for(int i=0,n=assetList.length;i<n;i++){
			// Part naming and ordering follow the same rules as getDataFromAssets.
			if(assetList[i].matches("^"+resName+"[0-9]{3,3}$")){
				fileList.add(assetList[i]);
			}
		}
		String []sortedFileList;
		if(fileList.size()==0){
			sortedFileList = new String[]{resName};
		}else{
			sortedFileList = fileList.toArray(new String[]{});
			Arrays.sort(sortedFileList);
		}
		
		int length = 0;
		try{
			int fileCount = sortedFileList.length;
			byte[] buffer = new byte[4096];
			// FileOutputStream creates or truncates the target. If a part fails to open or read,
			// bytes already copied stay in the file and the exception propagates.
			ostream = new FileOutputStream(outputFileName);
			
			for(int i=0;i<fileCount;i++){
				istream = assets.open(sortedFileList[i]);
				
				while(true){
					// Each part is streamed in 4096-byte chunks until read returns -1, so parts
					// are appended one after another without their sizes being known.
					length = istream.read(buffer);
					
					if(length == -1){
						break;
					}
					ostream.write(buffer,0,length);
				}
				
				istream.close();
				// Setting this to null stops the finally block from closing a stream that is
				// already closed.
				istream=null;
			}
		}finally{
			if(istream!=null){
				istream.close();
			}
			if(ostream!=null){
				ostream.close();
			}
		}
	}
	
	
	/**
	 * assetsフォルダの中にあるテキストを読み込んで返す
	 */
	public static String getTextFromAssets(Resources res,String resName,String encode){
		
		StringBuilder text = new StringBuilder();
		AssetManager assets = res.getAssets();
		BufferedReader reader=null;
		try{

			InputStream istream = assets.open(resName);
			reader = new BufferedReader(new InputStreamReader(istream, encode));
			
			// Each line read is followed by the system line separator, which readLine had removed.
			String br = System.getProperty("line.separator");
			String str;
			
			while((str = reader.readLine())!=null)
			{
				text.append(str).append(br);
			}
			// 末尾の改行を取り除く
			if(text.length()>0){
				// This drops the separator after the last line, taking it as one character. For
				// example, lines "a" and "b" become "a\nb\n" and then "a\nb". A trailing newline
				// in the asset is therefore not kept.
				text.deleteCharAt(text.length()-1);
			}

			
		}catch(IOException e){
			
			// On failure, including an unsupported encode name, the text read so far is returned,
			// possibly empty, rather than an exception.
			e.printStackTrace();
		}finally{
			if(reader!=null){
				try {
					reader.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return text.toString();
	}

}
