package com.zalribex.boxingface.utils;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zalribex.boxingface.ZSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils {

	/**
	 * Leading and trailing slashes matter: getRootFolder appends this directly, and callers then
	 * append bare file names.
	 */
	public static final String FILE_DIR = "/DCIM/BoxingFace/";

	
    /**
     * Descarga un archivo remoto sin listener
     */    
    public static void downloadRemoteFile(final String urlString, final String fileName){
    	downloadRemoteFile(urlString, fileName, null);
    }
    
    /***
     * Descarga un archivo remoto y tiene un listener opcional para saber cuando se terminó de descargar
     * @param urlString
     * @param fileName
     * @param fileUtilsListener
     */
    public static void downloadRemoteFile(final String urlString, final String fileName, final FileUtilsListener fileUtilsListener){
    	// The download runs off the UI thread; onPostExecute runs on the UI thread and fires the
    	// listener even when the download failed.
    	AsyncTask<String, Void, Void> at = new AsyncTask<String, Void, Void>(){

			@Override
			protected Void doInBackground(String... params) {
		        try {
		            URL url = new URL(urlString);
		         
		            // Creates the folder if missing, as saveFile does.
		            String folderPath = getRootFolder();
		            new File(folderPath).mkdirs();
		            File file = new File(folderPath, fileName);
		         
		            FileOutputStream fileOutput = new FileOutputStream(file);
		         
		            InputStream inputStream = url.openStream();
		         
		            byte[] buffer = new byte[1024];
		            int bufferLength = 0;
		         
		            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
		                fileOutput.write(buffer, 0, bufferLength);
		            }
		         
		            // The streams are not closed on the error path.
		            fileOutput.close();
		            inputStream.close();
		            // A media scan is asked for after each write so the gallery can see the new
		            // file.
		            updateStorage(file.getPath());
		        } catch (Exception e) {
		        	e.printStackTrace();
		        	Log.e(Constants.LOG_TAG, "Error al descargar la imagen remota: " + e.getMessage());
		        }
		        
		        return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				if(fileUtilsListener!=null){
					fileUtilsListener.downloadComplete();
				}
			}			
    	};
    	
    	at.execute(new String[0]);
    }
    
    
    
    public static void saveBitmap(Bitmap bitmap, String fileName) throws IOException{
    	byte[] bytes = ImageUtils.getBytes(bitmap);
    	saveFile(bytes, fileName);
    }
    
    
    /**
     * Guarda un archivo con el nombre dado dentro de la carpeta principal
     * @param bytes
     * @param fileName
     * @throws IOException
     */
    public static void saveFile(byte[] bytes, String fileName) throws IOException{

        
        String folderPath = getRootFolder();
        File folder = new File(folderPath);
        // Creates the folder if missing; an existing folder is left as it is.
        folder.mkdirs();
        
        File f = new File(folder, fileName);
        // An existing file with the same name is overwritten by the stream below.
        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        try {
            fo.write(bytes);
            fo.flush();
        } finally {
            fo.close();
        }
        
        updateStorage(f.getPath());
    }
    
    /**
     * Borra un archivo
     * @param fileUri
     */
	public static void deleteFile(Uri fileUri){
		// The resolved path is absolute, so the root folder is not prepended.
		deleteFile(getRealPathFromURI(fileUri), true);
	}
	
	public static void deleteFile(String path, boolean isAbsolutePath){
		if(!isAbsolutePath){
			// A relative path is joined directly to the root folder, which already ends in a
			// slash.
			path  = getRootFolder() + path;
		}
		
		File imagen = new File(path);
        // Deleting a missing file is a no-op, and the result of delete is ignored.
        if (imagen.exists()) {
           imagen.delete();
        }
	}
    
    /**
     * Obtiene el path real de un archivo cualquiera
     * @param contentUri
     * @return
     */
	public static String getRealPathFromURI (Uri contentUri) {
        String result = null;
        Cursor cursor = ZSApplication.getInstance().getContentResolver().query(contentUri, null, null, null, null);
        // Without a content provider the URI is taken as a file URI and its path is used as is.
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            // This assumes the cursor has at least one row and a DATA column.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }
    
	/**
	 * Obtiene la ruta completa de un archivo dado su nombre
	 * @param fileName
	 * @return
	 */
    public static String getFileFullPath(String fileName){        
    	String path = getRootFolder() + fileName;        
        return path;  
    }
    
    /**
     * Obtiene el uri de un archivo cuyo nombre se pasa en fileName
     * @param fileName
     * @return
     */
    public static Uri getFileUri(String fileName){
    	String path = getFileFullPath(fileName);    	
    	Uri fileUri = Uri.parse(path);
    	return fileUri;
    }
    
    /**
     * Obtiene el Uri de un archivo cuyo nombre dentro de la carpeta principal se pasa como parametro.
     * @param file
     * @return
     */
    public static Uri getUriFromFile(String file){
    	return Uri.fromFile(new File(getFileFullPath(file)));
    }
    
    public static String getTimeStampJPG(){
    	Date date= new Date();
    	String timeStamp = ""+date.getTime()+".jpg";
    	return timeStamp;
    }
    
    /**
     * Obtiene la ruta principal para almacenar las imagenes
     * @return
     */
    public static String getRootFolder(){
        String folderPath = Environment.getExternalStorageDirectory().getPath() + FILE_DIR;    	
    	return folderPath;
    }
    
    /**
     * Obtiene la lista con todos los archivos dentro de la carpeta pasada como parametro
     * @param folder
     * @return
     */    
    public static List<File> getFiles(String folder) {
    	File dir = new File(getRootFolder() + folder);
        
        // listFiles returns null when the folder is missing or unreadable, giving an empty list.
        File[] fileList = dir.listFiles();
        List<File> res = new ArrayList<File>();
        
        if(fileList==null){
        	return res;
        }
        
        for (File f : fileList) {
        	// Subfolders are skipped and the listing is not recursive.
        	if(f.isFile()){
        		res.add(f);
        	}
        }
        
        return res;
    }
    
    /**
     * Notifica el cambio del archivo dado para que pueda visualizarse desde afuera
     */
	public static void updateStorage(String path) {
		ZSApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
	
	public static abstract class FileUtilsListener{
		public abstract void downloadComplete();
	}
}
