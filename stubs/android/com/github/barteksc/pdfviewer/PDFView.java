// Stand-in for barteksc's android-pdf-viewer PDFView, whose native renderer can't load on this host: it renders nothing; it reads the file, checks that it is a PDF and calls the load or error callback.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public class Configurator {
        private final Uri uri;
        private OnErrorListener onErrorListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator enableSwipe(boolean enableSwipe) { return this; }
        public Configurator enableDoubletap(boolean enableDoubletap) { return this; }
        public Configurator defaultPage(int defaultPage) { return this; }
        public Configurator enableAnnotationRendering(boolean annotationRendering) { return this; }
        public Configurator enableAntialiasing(boolean antialiasing) { return this; }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /** Reads the whole file: a "%PDF-" header loads, with its count of pages; anything else is an error. */
        public void load() {
            // Runs synchronously, so a callback has fired before load returns, while the library
            // decodes the file on a background task and calls back later.
            String text;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
            } catch (IOException | RuntimeException e) {
                if (onErrorListener != null) onErrorListener.onError(e);
                return;
            }
            if (!text.startsWith("%PDF-")) {
                if (onErrorListener != null) onErrorListener.onError(new IOException("File is not a PDF document"));
                return;
            }
            int pages = 0;
            for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
            if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pages);
        }
    }
}
