package ru.pelraro.util.print;

import android.content.Context;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * The PDF file a print job is written to: "jobName.pdf" in the app's documents folder, created or
 * emptied. getDescriptor is null when the file cannot be opened.
 */
public class PrintDocumentSource {

    private final String jobName;
    private final Context context;

    public PrintDocumentSource(String jobName, Context context) {
        this.jobName = jobName;
        this.context = context;
    }

    public String getJobName() {
        return jobName;
    }

    public ParcelFileDescriptor getDescriptor() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        try {
            return ParcelFileDescriptor.open(new File(dir, jobName + ".pdf"), ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
        } catch (IOException e) {
            return null;
        }
    }
}
