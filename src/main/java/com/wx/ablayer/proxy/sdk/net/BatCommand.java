/*
 * Launches Windows batch scripts as child processes and echoes their output to the console. One
 * path writes a fixed startProxy.bat that finds a bundled jre next to the proxy folder and runs
 * DragonProxy.jar with the given heap sizes and port. The other path copies a caller's script into
 * a uniquely named temp .bat prefixed by a cd to its folder. Both paths start the script with
 * ProcessBuilder, hand its output and error streams to two reader threads, sleep one second and
 * return without waiting for the script to end. Script files are written and read as GBK.
 */
package com.wx.ablayer.proxy.sdk.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @type 执行各种类型的windows 批处理命令
 */
public class BatCommand {//执行各种bat批处理命令

    /**
     * Writes startProxy.bat into batDir as GBK, starts it, drains its output on two threads and
     * waits one second. The finally block then deletes the script; the method does not wait for
     * the proxy to exit. Any failure after the file is created is printed and rethrown.
     */
    public static void executeStartPrxoyBatFile( final String batDir ,
                                              final int proxyServerPort,
                                              final int minHeapSize_m,
                                              final int maxHeapSize_m ) throws Exception {//创建临时bat来启动代理服务器
        File exeBatFile = null;
        try {
            // An existing startProxy.bat is reused, and its contents are replaced because the
            // writer below opens it with append set to false.
            exeBatFile    = new File( batDir + File.separator + "startProxy.bat" );
            if( !exeBatFile.exists() ) {
                exeBatFile.createNewFile();
            }
        }catch(IOException ex) {
            throw new CreateExeBatFileFailed( "创建用于执行启动代理服务器的bat文件失败！",ex);
        }
        
        BufferedWriter out = null;
        Process pc = null;
        try {
            out = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(exeBatFile, false),"GBK"));
            out.write( "@echo off" );  out.newLine();
            // The script finds java relative to batDir: ProxyHome is batDir itself and JAVA_HOME
            // is the jre folder in its parent, so the proxy folder must sit beside that jre
            // folder.
            out.write( "cd /d " + batDir );  out.newLine();
            out.write( "set \"ProxyHome=%cd%\"" );  out.newLine();
            out.write( "cd .." );  out.newLine();
            out.write( "set \"JAVA_HOME=%cd%\\jre\"" );  out.newLine();
            out.write( "cd  \"%ProxyHome%\"" ); out.newLine();
            // With minHeapSize_m 64, maxHeapSize_m 256 and proxyServerPort 9000, this line ends in
            // -Xms64m -Xmx256m DragonProxy.jar acceptorPort=9000 and runs from ProxyHome.
            out.write( "\"%JAVA_HOME%\"\\bin\\java  -jar -Xms"+minHeapSize_m+"m -Xmx"+maxHeapSize_m+"m DragonProxy.jar  acceptorPort="+proxyServerPort );
            // The writer is closed before the process starts so the whole script is on disk when
            // it runs.
            out.flush(); out.close();
            
            System.out.println( exeBatFile.getAbsolutePath() );
            ProcessBuilder pb = new ProcessBuilder( exeBatFile.getAbsolutePath() );
            pc = pb.start();

            // Both streams are read on their own threads so the child does not block on a full
            // pipe; the sleep gives the script a moment to start before the method returns.
            printProcessInfo( pc );
            printProcessError( pc );
            Thread.sleep( 1000 );
        }catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if( null != out ) try { out.close(); }catch (IOException ex)  {  Logger.getLogger(BatCommand.class.getName()).log(Level.SEVERE, null, ex);   }
            // The generated script is removed when the method returns or throws, even though the
            // started process may still be running.
            if( null != exeBatFile ) exeBatFile.delete();
        }
    }
    
    /**
     * Copies the named batch file behind an echo and a cd to batFileRootDir, writes it as a
     * uniquely named .bat in batFileRootDir/temp, runs it and returns after one second. It does
     * not wait for the script to finish; its output is drained on two threads. The temp folder
     * must already exist, else CreateExeBatFileFailed is thrown.
     */
    public  void executeBatFile(String batFileRootDir , String batFileSimpleName ) throws BatDirNotExists,BatFileNotExists,CreateExeBatFileFailed,Exception {
        File batDir	   = new File( batFileRootDir );
        if (!batDir.exists()) { throw new BatDirNotExists("不存在 batFileRootDir ："+batFileRootDir);  }
        
        File bat       = new File(batDir.getAbsolutePath() + File.separator + batFileSimpleName);
        if (!bat.exists()) { throw new BatFileNotExists("不存在 batFile ："+batFileSimpleName);  }
        
        File exeBatFile = null;
        try {
            File tempDir	   = new File( batDir.getAbsolutePath() + File.separator + "temp" );
            // File.createTempFile adds its own random part after the getID prefix, so each call
            // gets a distinct .bat; deleteOnExit removes it when the JVM ends.
            exeBatFile = File.createTempFile(getID() ,".bat", tempDir  );
            exeBatFile.deleteOnExit();
        }catch(IOException ex) {
            throw new CreateExeBatFileFailed( "创建用于执行的bat文件失败！",ex);
        }
        
        BufferedWriter out	   = null;
        BufferedReader in	   = null;
        Process pc = null;
        try {
            out = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(exeBatFile),"GBK"));
            in  = new BufferedReader( new InputStreamReader(new FileInputStream(bat), "GBK"));
            out.write( "@echo off" );  out.newLine();
            out.write( "echo  start  bat command ..." );  out.newLine();
            // The copied lines run with batFileRootDir as the working directory, so relative paths
            // in the source script resolve against it.
            out.write( "cd /d ");       out.write( batDir.getAbsolutePath() );  out.newLine();
            String line = null;
            while( null != (line = in.readLine()) )
            {
                out.write( line );  out.newLine();
            }
            out.newLine();
            // Each stream is set to null after closing so the finally block skips it rather than
            // closing it again.
            out.flush();out.close();out = null;
            in.close();in = null;
            
            ProcessBuilder pb = new ProcessBuilder( exeBatFile.getAbsolutePath() );
            pc = pb.start();
            printProcessInfo( pc );
            printProcessError( pc );
            Thread.sleep(1000);

        }catch (FileNotFoundException ex) {
            throw ex;
        }catch (UnsupportedEncodingException ex) { 
            throw ex;
        }finally {
            if( null != out ) try { out.close(); } catch (IOException ex)  {  Logger.getLogger(BatCommand.class.getName()).log(Level.SEVERE, null, ex);   }
            if( null != in  ) try { in.close();  } catch (IOException ex)  {  Logger.getLogger(BatCommand.class.getName()).log(Level.SEVERE, null, ex);   }
        }
    }
  
    
    /**
     * Thrown by executeBatFile when batFileRootDir does not exist.
     */
    public static class BatDirNotExists extends Exception{ public BatDirNotExists(String message) {super(message); }  }
    /**
     * Thrown by executeBatFile when the named script is not in batFileRootDir.
     */
    public static class BatFileNotExists extends Exception{ public BatFileNotExists(String message){ super(message); }  }
    /**
     * Extends IOException, unlike the other two, so callers that catch IOException also catch it.
     */
    public static class CreateExeBatFileFailed extends IOException{
        public CreateExeBatFileFailed(String message) {  super(message); }
        public CreateExeBatFileFailed(String message, Throwable cause) {  super(message, cause); }
    }
    
    /**
     * Strips the four hyphens from a random UUID, giving 32 hex characters; for example
     * 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
     */
    public static String getID(){
        String s = UUID.randomUUID().toString();
        return	s.substring(0,8)+s.substring(9,13)+s.substring(14,18)+s.substring(19,23)+s.substring(24);
    }
        //正常的信息流
    private static void printProcessInfo(final Process pc){
        new Thread( ) {
            public void run() {
                BufferedReader br= null;
                try {
                    InputStream in = pc.getInputStream();  //Process对象的输入流
                    InputStreamReader ir = new InputStreamReader(in,"GBK");
                    br = new BufferedReader(ir);
                    
                    String info = null;
                    while( null != (info=br.readLine()) )
                    {
                        System.out.println( info );
                    }
                }catch(IOException e) { }
                finally {try {  br.close(); }catch(IOException ie) { }}
            }
        }.start();
    }

        //错误信息流
    private static void printProcessError(final Process pc) throws IOException{
        new Thread( ) {
            public void run(){
                BufferedReader br = null;
                try {
                    InputStream in = pc.getErrorStream();  //Process对象的错误输出流
                    InputStreamReader ir = new InputStreamReader(in,"GBK");
                    br = new BufferedReader(ir);
                    
                    String info = null;
                    while( null != (info=br.readLine()) )
                    {
                       System.out.println( info );
                    }
                }catch(IOException e) {	}
                finally {try { br.close(); }catch(IOException ie) { }}
            }
        }.start();
    }

        //打印某个文本文件的内容。
    private static void printFileContent(String filePath) {
        try {
            final BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream( new File(filePath)),"GBK") );
            String line = null;
            try {
                while(  null != ( line=br.readLine()) )
                {
                    System.out.println( line );
                }

                br.close();
            }catch(IOException e)
            {
                e.printStackTrace();
            }
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
