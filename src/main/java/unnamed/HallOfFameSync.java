/*
 * Runs one of four background jobs chosen by taskId. Job 0 loads hof.txt into the shared
 * HallOfFameStore slot arrays and splits each type-1003 line into its fields. It then uploads each
 * unconfirmed slot to the server as a Base64 query value and marks the slots the server answers
 * with ok as confirmed. If any slot was confirmed, it rewrites hof.txt from the slots and trims
 * its first lines. The other jobs each fetch one line from the server and hand it to
 * FileSeriesSync to store in a local file. Every exception is swallowed, so a job ends quietly
 * with whatever it managed to do.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class HallOfFameSync implements Runnable {
    public final Context context;
    // 0: sync the hall of fame, 1: alert version, 2: alert text, otherwise: latest games list
    public final int taskId;

    /**
     * Selects job 0, the hall-of-fame sync; the slot data itself is reached through
     * HallOfFameStore's static arrays.
     */
    public HallOfFameSync(HallOfFameStore hallOfFameStore, Context context) {
        this.taskId = 0;
        this.context = context;
    }

    /**
     * A taskId of 0 given here runs the same sync as the other constructor.
     */
    public HallOfFameSync(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                FileInputStream fileInputStream = null;
                try {
                    // A missing file throws FileNotFoundException, which is an IOException, so
                    // nothing is loaded and the later steps work only on slots already in memory.
                    fileInputStream = this.context.openFileInput("hof.txt");
                    if (fileInputStream != null) {
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 120000);
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            // Each line goes to the slot at loadedCount, which is static and not
                            // reset here, so a second run appends after the lines read by the
                            // first.
                            HallOfFameStore.records[HallOfFameStore.loadedCount] = readLine;
                            HallOfFameStore.loaded[HallOfFameStore.loadedCount] = true;
                            // Once loadedCount reaches 122 it stops growing, so every further line
                            // overwrites slot 122; a 130-line file leaves its last line there.
                            if (HallOfFameStore.loadedCount < 122) {
                                HallOfFameStore.loadedCount++;
                            }
                        }
                    }
                } catch (IOException ignored) {
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // The record type and the field cursor carry over from one line to the next
                int recordType = -1;
                int fieldEnd = 0;
                // Expected line layout:
                // |1003|ownedCount|turnCount|totalValue|0|score|status|appVersion|controlPercent|dayCount|combo|date|record|.
                // Every field needs a closing bar to be read.
                for (int i = 0; i < HallOfFameStore.loadedCount; i++) {
                    if (HallOfFameStore.loaded[i]) {
                        // typeStart is the index just after the first bar; with no bar, indexOf
                        // gives -1, so typeStart is 0 and the type is read from the start of the
                        // line.
                        int typeStart = HallOfFameStore.records[i].indexOf("|") + 1;
                        // A line too short to hold a type, such as an empty line, skips this
                        // block, so recordType and fieldEnd keep the previous line's values.
                        if (typeStart < HallOfFameStore.records[i].length()) {
                            String record = HallOfFameStore.records[i];
                            fieldEnd = record.indexOf("|", typeStart);
                            try {
                                // If no second bar follows, fieldEnd is -1 and substring throws,
                                // which sets recordType to -1 so the line's fields are not parsed.
                                recordType = Integer.parseInt(record.substring(typeStart, fieldEnd));
                            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                                recordType = -1;
                            }
                        }
                        // For the line |1003|30|5|40|0|7|3|900|55|12|2|D|R| this block sets
                        // ownedCount 30, turnCount 5, totalValue 40, score 7, status 3, appVersion
                        // 900, controlPercent 55, dayCount 12, combo 2, date D and record R.
                        if (recordType == 1003) {
                            // Each field starts one past the previous closing bar and ends at the
                            // next bar; only a positive end index lets the field be stored.
                            int ownedStart = fieldEnd + 1;
                            int ownedEnd = HallOfFameStore.records[i].indexOf("|", ownedStart);
                            // Without a closing bar the slot keeps its old value, and the next
                            // search restarts at index 0 because -1 + 1 is 0.
                            if (ownedEnd > 0) {
                                HallOfFameStore.ownedCount[i] = Integer.parseInt(HallOfFameStore.records[i].substring(ownedStart, ownedEnd));
                            }
                            int turnStart = ownedEnd + 1;
                            int turnEnd = HallOfFameStore.records[i].indexOf("|", turnStart);
                            if (turnEnd > 0) {
                                HallOfFameStore.turnCount[i] = Integer.parseInt(HallOfFameStore.records[i].substring(turnStart, turnEnd));
                            }
                            int valueStart = turnEnd + 1;
                            int valueEnd = HallOfFameStore.records[i].indexOf("|", valueStart);
                            if (valueEnd > 0) {
                                HallOfFameStore.totalValue[i] = Integer.parseInt(HallOfFameStore.records[i].substring(valueStart, valueEnd));
                            }
                            // The fourth field is skipped
                            int skippedStart = valueEnd + 1;
                            // The value of this field is never read; the write-back always stores
                            // 0 in its place.
                            int skippedEnd = HallOfFameStore.records[i].indexOf("|", skippedStart);
                            int scoreStart = skippedEnd + 1;
                            int scoreEnd = HallOfFameStore.records[i].indexOf("|", scoreStart);
                            if (scoreEnd > 0) {
                                HallOfFameStore.score[i] = Integer.parseInt(HallOfFameStore.records[i].substring(scoreStart, scoreEnd));
                            }
                            int statusStart = scoreEnd + 1;
                            int statusEnd = HallOfFameStore.records[i].indexOf("|", statusStart);
                            if (statusEnd > 0) {
                                HallOfFameStore.status[i] = Integer.parseInt(HallOfFameStore.records[i].substring(statusStart, statusEnd));
                            }
                            int versionStart = statusEnd + 1;
                            int versionEnd = HallOfFameStore.records[i].indexOf("|", versionStart);
                            if (versionEnd > 0) {
                                HallOfFameStore.appVersion[i] = Integer.parseInt(HallOfFameStore.records[i].substring(versionStart, versionEnd));
                            }
                            int controlStart = versionEnd + 1;
                            int controlEnd = HallOfFameStore.records[i].indexOf("|", controlStart);
                            if (controlEnd > 0) {
                                HallOfFameStore.controlPercent[i] = Integer.parseInt(HallOfFameStore.records[i].substring(controlStart, controlEnd));
                            }
                            int dayStart = controlEnd + 1;
                            int dayEnd = HallOfFameStore.records[i].indexOf("|", dayStart);
                            if (dayEnd > 0) {
                                HallOfFameStore.dayCount[i] = Integer.parseInt(HallOfFameStore.records[i].substring(dayStart, dayEnd));
                            }
                            int comboStart = dayEnd + 1;
                            int comboEnd = HallOfFameStore.records[i].indexOf("|", comboStart);
                            if (comboEnd > 0) {
                                HallOfFameStore.combo[i] = Integer.parseInt(HallOfFameStore.records[i].substring(comboStart, comboEnd));
                            }
                            int dateStart = comboEnd + 1;
                            int dateEnd = HallOfFameStore.records[i].indexOf("|", dateStart);
                            if (dateEnd > 0) {
                                HallOfFameStore.dates[i] = HallOfFameStore.records[i].substring(dateStart, dateEnd);
                            }
                            int recordStart = dateEnd + 1;
                            // fieldEnd is reused here, so this position also carries into the next
                            // line when that line's type cannot be read.
                            fieldEnd = HallOfFameStore.records[i].indexOf("|", recordStart);
                            if (fieldEnd > 0) {
                                // The slot's whole line is replaced by its record field alone,
                                // which is the text later uploaded and written back.
                                HallOfFameStore.records[i] = HallOfFameStore.records[i].substring(recordStart, fieldEnd);
                            }
                        }
                    }
                }

                // Upload every record the server has not confirmed yet; status 21 marks a confirmed one
                for (int index = 0; index < 123; index++) {
                    // Slots with no ownedCount are never uploaded, which includes all unfilled
                    // placeholder slots.
                    if (HallOfFameStore.ownedCount[index] > 0 && HallOfFameStore.status[index] < 21) {
                        try {
                            // Only the record text is URL-encoded before it joins the payload.
                            String encodedRecord = URLEncoder.encode(HallOfFameStore.records[index], "utf-8");
                            StringBuilder urlBuilder = new StringBuilder();
                            // The full request is this base URL followed by the Base64 payload as
                            // the value of e.
                            urlBuilder.append("https://hof-server.example/HOF/h.php?v=2&e=");
                            StringBuilder payloadBuilder = new StringBuilder();
                            // Check value: (turnCount + ownedCount + totalValue) % 98 + 2, times 1000,
                            // plus 76. For 500, 3 and 40: 543 % 98 = 53, so 55 * 1000 + 76 =
                            // 55076, sent as 0000055076.
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(((HallOfFameStore.turnCount[index] + HallOfFameStore.ownedCount[index] + HallOfFameStore.totalValue[index]) % 98 + 2) * 1000 + 76));
                            // Each number is written as its absolute value in ten digits, so a
                            // negative field loses its sign, and the nine numeric fields, check
                            // value included, always fill exactly 90 characters ahead of the date.
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(HallOfFameStore.turnCount[index]));
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(HallOfFameStore.ownedCount[index]));
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(HallOfFameStore.totalValue[index]));
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(HallOfFameStore.score[index]));
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(HallOfFameStore.dayCount[index]));
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(HallOfFameStore.controlPercent[index]));
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(HallOfFameStore.appVersion[index]));
                            payloadBuilder.append(HallOfFameStore.formatTenDigits(HallOfFameStore.combo[index]));
                            // The date follows the fixed digits with no length or separator. Only
                            // the record after it is URL-encoded.
                            payloadBuilder.append(HallOfFameStore.dates[index]);
                            payloadBuilder.append(encodedRecord);
                            String payload = payloadBuilder.toString();
                            String encodedPayload;
                            try {
                                // Flag 10 combines Base64.NO_WRAP and Base64.URL_SAFE, giving a
                                // single line that uses - and _ in place of + and /, so the result
                                // can be appended to the query string as it is.
                                encodedPayload = Base64.encodeToString(payload.getBytes("UTF-8"), 10);
                            } catch (UnsupportedEncodingException e) {
                                throw new AssertionError("UTF-8 is not supported on this device", e);
                            }
                            urlBuilder.append(encodedPayload);
                            // Only the first response line is read; an empty response makes
                            // readLine return null, so contains throws, and that, like any network
                            // error, leaves the slot unconfirmed for a later run.
                            try (BufferedReader responseReader = new BufferedReader(new InputStreamReader(new URL(urlBuilder.toString()).openStream()), 70)) {
                                if (responseReader.readLine().contains("ok")) {
                                    // Status 21 stops the slot from being sent again in this
                                    // process and, once written back to the file, after the next
                                    // load as well.
                                    HallOfFameStore.status[index] = 21;
                                    // updatedCount is static and never reset here, so after one
                                    // confirmation every later run in the process also rewrites
                                    // the file.
                                    HallOfFameStore.updatedCount++;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // With no confirmed upload, hof.txt is neither rewritten nor trimmed.
                if (HallOfFameStore.updatedCount <= 0) {
                    return;
                }
                OutputStreamWriter hofWriter = null;
                try {
                    // MODE_PRIVATE truncates the file before writing.
                    FileOutputStream fileOutputStream = this.context.openFileOutput("hof.txt", Context.MODE_PRIVATE);
                    hofWriter = new OutputStreamWriter(fileOutputStream);
                    StringBuilder fileBuilder = new StringBuilder();
                    // All 123 slots are checked, not only the ones loaded from the file in this
                    // run.
                    for (int index = 0; index < 123; index++) {
                        // Only slots with turnCount of at least 0, ownedCount of more than 21 and appVersion
                        // of at least 900 are written back. All other slots are dropped from the
                        // file, whatever their status.
                        if (HallOfFameStore.turnCount[index] > -1 && HallOfFameStore.ownedCount[index] > 21 && HallOfFameStore.appVersion[index] >= 900) {
                            // A totalValue below 10 is stored as 10.
                            if (HallOfFameStore.totalValue[index] < 10) {
                                // This changes the value in the shared array as well as in the
                                // file.
                                HallOfFameStore.totalValue[index] = 10;
                            }
                            // The line follows the layout the parser expects, so the next run
                            // reads the same fields back; the fixed 0 fills the fourth field that
                            // the parser skips.
                            fileBuilder.append("|1003|");
                            fileBuilder.append(HallOfFameStore.ownedCount[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.turnCount[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.totalValue[index]);
                            fileBuilder.append("|0|");
                            fileBuilder.append(HallOfFameStore.score[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.status[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.appVersion[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.controlPercent[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.dayCount[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.combo[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.dates[index]);
                            fileBuilder.append("|");
                            fileBuilder.append(HallOfFameStore.records[index]);
                            // The trailing bar closes the record field; without it the parser
                            // would not store the record.
                            fileBuilder.append("|\n");
                        }
                    }
                    hofWriter.write(fileBuilder.toString());
                } catch (IOException ignored) {
                } finally {
                    if (hofWriter != null) {
                        try {
                            hofWriter.flush();
                            hofWriter.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // The trim step reads back the file written above, so it has to run after that
                // writer is flushed and closed.
                File filesDir = this.context.getFilesDir();
                File originalFile = new File(filesDir, "hof.txt");
                File newFile = new File(filesDir, "hof2.txt");
                try {
                    // This reader is closed by the try-with-resources statement around br.
                    FileReader fileReader = new FileReader(originalFile);

                    // Count the lines of the file
                    int linesCount = 0;
                    try (BufferedReader br = new BufferedReader(fileReader)) {
                        while (br.readLine() != null) {
                            linesCount++;
                        }
                    }

                    // When the file grows past 89 lines, its first tenth is dropped
                    if (linesCount > 89) {
                        // Integer division: a 90-line file drops 9 lines and keeps 81, and a
                        // 99-line file also drops 9.
                        int linesToDrop = linesCount / 10;
                        // Copy the kept lines into the second file
                        try (FileReader fr2 = new FileReader(originalFile);
                             BufferedReader br2 = new BufferedReader(fr2);
                             FileWriter fw2 = new FileWriter(newFile, false);
                             BufferedWriter bw2 = new BufferedWriter(fw2)) {

                            int lineIndex = 0;
                            String line;
                            while ((line = br2.readLine()) != null) {
                                // The first linesToDrop lines are skipped, so only the lines after
                                // them reach hof2.txt.
                                if (lineIndex >= linesToDrop) {
                                    bw2.write(line);
                                    bw2.newLine();
                                }
                                ++lineIndex;
                            }
                        }

                        // hof2.txt takes the place of hof.txt only after the delete succeeds;
                        // otherwise hof.txt stays untrimmed and hof2.txt is left beside it.
                        if (originalFile.delete()) {
                            newFile.renameTo(originalFile);
                        }
                    }
                } catch (IOException ignored) {
                }
                return;
            }
            case 1: {
                // Job 1 fetches the alert version: the first response line must parse as an int,
                // and that number is stored in sys_series_text_version_online.txt.
                HttpURLConnection httpURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL("https://hof-server.example/versions/alert-version.txt").openConnection();
                    // Both timeouts are in milliseconds.
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    httpURLConnection.setRequestMethod("GET");
                    // Any status other than 200 writes nothing, and a non-numeric or empty first
                    // line throws inside the try, so nothing is stored then either.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        FileSeriesSync.writeIntFile(Integer.parseInt(bufferedReader.readLine()), this.context, "sys_series_text_version_online.txt");
                    }
                } catch (Exception ignored) {
                } finally {
                    // The reader is closed before the connection is dropped, and each is released
                    // only if it was actually opened.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            }
            case 2: {
                // Job 2 uses the same request steps as job 1, but stores the first line as text in
                // sys_series_text.txt without parsing it.
                HttpURLConnection httpURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL("https://hof-server.example/versions/alert-text.txt").openConnection();
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    httpURLConnection.setRequestMethod("GET");
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        // An empty body makes readLine return null, and that null is passed on to
                        // writeTextFile as it is.
                        FileSeriesSync.writeTextFile(this.context, "sys_series_text.txt", bufferedReader.readLine());
                    }
                } catch (Exception ignored) {
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            }
            default:
                // Any other taskId downloads the first line of the latest-games list into
                // three_latest_games.txt, using the same request steps as jobs 1 and 2.
                HttpURLConnection httpURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL("https://hof-server.example/versions/three_latest_games.txt").openConnection();
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    httpURLConnection.setRequestMethod("GET");
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        FileSeriesSync.writeTextFile(this.context, "three_latest_games.txt", bufferedReader.readLine());
                    }
                } catch (Exception ignored) {
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
        }
    }
}
