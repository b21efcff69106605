/*
 * Saves and loads text in MIDP record stores: one store per name, with the text as its first
 * record. It also splits saved text into fields.
 */
import java.util.Vector;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One text record under each name in the phone's record store.
 */
public final class Storage {

    /**
     * An empty text when nothing was written under this name.
     */
    public static String read(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            // Record 1 is the first record ever added to a store. A missing store or record raises
            // a RecordStoreException, and the read then returns an empty text.
            String text = new String(store.getRecord(1));
            store.closeRecordStore();
            return text;
        }
        catch (RecordStoreException e) {
            return "";
        }
    }

    public static void write(String name, String text) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = text.getBytes();
            // The first write adds what becomes record 1; later writes overwrite it in place.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException e) {
            // the record stays as it was
        }
    }

    /**
     * The fields between the separators; a text without one is a single field.
     */
    public static String[] split(String text, String separator) {
        Vector fields = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            fields.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        // The text after the last separator is always added: "2#1#150" split on "#" gives 2, 1 and
        // 150, and "a#" gives a and an empty field.
        fields.addElement(text.substring(start));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }
}
