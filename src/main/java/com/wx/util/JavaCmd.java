/*
 * Launches a Java application jar in a separate process by writing a temporary Windows batch
 * script. The script changes to the JRE directory and runs javaw with the given heap sizes and
 * arguments. It is echoed to standard output and then started through ProcessBuilder. Two
 * background threads copy the child's output and error streams to standard output, so the child
 * does not stall on full pipes. One second after the start, the launch counts as a success if the
 * child is still running or has exited with code zero.
 */
package com.wx.util;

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

public class JavaCmd {

    /**
     * @param jreHomePath         jre的运行路径
     * @param appJarPath          app的jar路径
     * @param kvmClientParams     app运行的参数
     * @param jvmMinHeap_mb       app的 最小内存
     * @param jvmMaxHeap_mb       app的 最大内存
     * @return                    app是否启动成功
     */
    public static boolean startJavaApp(String jreHomePath, String appJarPath,
                                       String kvmClientParams, int jvmMinHeap_mb,
                                       int jvmMaxHeap_mb) {
        System.out.println("*****************$****************");
        File runBatFile = null;
        BufferedWriter bw = null;
        Process pc = null;
        try {
            // deleteOnExit removes the script only when this JVM ends, so the file is still there
            // when the batch process reads it.
            runBatFile = File.createTempFile("runProxy", ".bat");
            runBatFile.deleteOnExit();
            FileOutputStream fout = new FileOutputStream(runBatFile);
            // The script is written in GBK, the same encoding used to read it back and to decode
            // the child's streams below.
            final OutputStreamWriter ow = new OutputStreamWriter(fout, "GBK");
            bw = new BufferedWriter(ow);

            bw.write("@echo off"); // 关闭
            bw.newLine();
            bw.write("echo  start  app ...");
            bw.newLine();
            bw.write("cd  ");
            // cd switches to jreHomePath so the bare javaw command is found there. A relative
            // appJarPath is therefore resolved against that directory.
            bw.write(jreHomePath);
            bw.newLine();
            // Example: heaps of 64 and 256 give "javaw  -jar -Xms64m -Xmx256m  app.jar  args".
            // kvmClientParams is appended unchanged, so any quoting cmd needs must already be in
            // it.
            bw.write("javaw  -jar -Xms" + jvmMinHeap_mb + "m -Xmx" + jvmMaxHeap_mb + "m  "
                    + appJarPath + "  " + kvmClientParams);
            bw.write("  ");
            bw.newLine();
            bw.flush();
            // Closing before the start puts the whole script on disk before cmd reads it. The
            // later close in finally then does nothing.
            bw.close();
            printFileContent(runBatFile.getAbsolutePath());

            ProcessBuilder pb = new ProcessBuilder(runBatFile.getAbsolutePath());
            pc = pb.start();

            // Each stream is drained on its own thread, which ends when the child closes that
            // stream. This method does not wait for either thread.
            printProcessInfo(pc);
            printProcessError(pc);

            try {
                // A fixed one-second grace period comes before the child is checked. An interrupt
                // here is ignored, and the check still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e2) {
            }
            // A child that already ended with an error did not start the app.
            return pc.isAlive() || 0 == pc.exitValue();
        } catch (IOException e) {
            // Any failure to create, write or start the script is reported only as false.
            return false;
        } finally {
            if (null != bw) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
            System.out.println("*****************$****************");
        }
    }
    
    private static void printProcessInfo(final Process pc){
        new Thread(){
            @Override
            public void run() {
                BufferedReader br = null;
                try {
                    InputStream in = pc.getInputStream();
                    InputStreamReader ir = new InputStreamReader(in, "GBK");
                    br = new BufferedReader(ir);
                    String line =null;
                    // readLine returns null once the child's output closes, which ends the loop
                    // and the thread.
                    while ((line = br.readLine()) != null) {

                        System.out.println(line);
                    }

                } catch (IOException e) {
                }finally {
                    try {
                        br.close();
                    } catch (IOException e) {

                    }
                }
            }
        }.start();
    }
    private static void printProcessError(final Process pc) throws IOException {
        new Thread(){
            @Override
            public void run() {
                BufferedReader br = null;
                try {
                    InputStream in = pc.getErrorStream();
                    InputStreamReader ir = new InputStreamReader(in, "GBK");
                    br = new BufferedReader(ir);
                    String line =null;
                    while ((line = br.readLine()) != null) {

                        System.out.println(line);
                    }

                } catch (IOException e) {
                }finally {
                    try {
                        br.close();
                    } catch (IOException e) {

                    }
                }
            }
        }.start();
    }



    private static void printFileContent(String filePath) {

        BufferedReader br = null;
        try {
            // Reads the generated script back in GBK and prints each line, so the exact command
            // shows in the console.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(
                    filePath)), "GBK"));

            try {
                String line = null;
                while ((line = br.readLine()) != null) {
                    System.out.println(line);
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
}
