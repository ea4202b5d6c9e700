// Stand-in for the phone's calendar provider (a device's content provider), registered by the test
// harness for the start command and the tests: one calendar of the account john.doe@example.com
// (id 7), the events written to it (title, start, end) and their instances in a time range.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PhoneCalendar extends ContentProvider {
    public final List<Object[]> events = new CopyOnWriteArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        MatrixCursor rows = new MatrixCursor(projection);
        if (path.get(0).equals("calendars") && "john.doe@example.com".equals(args[0])) {
            rows.addRow(new Object[] {7, args[0]});
        } else if (path.get(0).equals("instances")) {
            long begin = Long.parseLong(path.get(2));
            long end = Long.parseLong(path.get(3));
            for (Object[] event : events) {
                if ((Long) event[1] < end && (Long) event[2] > begin) rows.addRow(new Object[] {event[0]});
            }
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values.getAsInteger(CalendarContract.Events.CALENDAR_ID) != 7) return null;
        events.add(new Object[] {values.getAsString(CalendarContract.Events.TITLE),
                values.getAsLong(CalendarContract.Events.DTSTART), values.getAsLong(CalendarContract.Events.DTEND)});
        return Uri.withAppendedPath(uri, String.valueOf(events.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
