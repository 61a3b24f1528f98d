package gotit;

import android.util.Log;

public final class LogRunnable implements Runnable {
    public final LoggerBase owner;
    public final int level;
    public final String template;
    public final Object argOne;
    public final Object argTwo;
    public final Object argThree;

    public LogRunnable(LoggerBase owner, int level,  String template,
                       Object argOne, Object argTwo, Object argThree) {
        this.owner = owner;
        this.level = level;
        this.template = template;
        this.argOne = argOne;
        this.argTwo = argTwo;
        this.argThree = argThree;
    }

    @Override
    public final void run() {
        PersistentConfig config = this.owner.host.getPersistedConfig();

        if (!config.isInitialized()) {
            owner.log(
                    Log.ERROR, "Persisted config not initialized. Not logging error/warn"
            );

            return;
        }

        if (LoggerBase.getCategory(owner) == '\u0000') {
            if (owner.getEnvironment().isServiceSide()) {
                LoggerBase.setCategory(owner, 'C');
            } else {
                LoggerBase.setCategory(owner, 'c');
            }
        }

        if (LoggerBase.getVersion(owner) < 0L) {
            LoggerBase.setVersion(owner, 33025L);
        }

        String levelCode = "01VDIWEA?";
        char level = levelCode.charAt(this.level);
        char category = LoggerBase.getCategory(owner);
        long version = LoggerBase.getVersion(owner);

        String message = LoggerBase.formatMessage(
                true, template, argOne, argTwo, argThree
        );

        String logLine = new StringBuilder(24 + String.valueOf(message).length())
                .append('2').append(level).append(category)
                .append(version).append(':').append(message).toString();

        int maxLength = 1024;
        if (logLine.length() > maxLength) {
            logLine = template.substring(0, Math.min(template.length(), maxLength));
        }

        config.errorLog.add(logLine, 1L);
    }

}
