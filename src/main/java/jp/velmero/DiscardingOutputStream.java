/*
 * Output stream whose write ignores every byte, so a PrintStream built on it drops all output.
 */
package jp.velmero;

import java.io.OutputStream;

class DiscardingOutputStream extends OutputStream {

    final VelmeRoApplication application;

    DiscardingOutputStream(VelmeRoApplication application) {
        this.application = application;
    }

    @Override
    public void write(int i) {
        // 出力を破棄する
    }

}
