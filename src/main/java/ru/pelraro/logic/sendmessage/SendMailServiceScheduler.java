package ru.pelraro.logic.sendmessage;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The job SendMessagesCommandGroup schedules when it could not send for want of a network: once
 * any network is there, the outbox is sent again.
 */
public class SendMailServiceScheduler extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        SendMailService.resumeSending(getApplicationContext());
        // The service does the work; the job is done once it is started.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
