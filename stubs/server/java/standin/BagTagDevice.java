// Stand-in for the electronic bag tag itself, a Bluetooth LE device that is also tapped over NFC,
// on Robolectric's Bluetooth and NFC shadows: laid on the phone it is read in NFC reader mode as an
// NfcA tag; it advertises the protocol's name, accepts the GATT connection with its service (a write
// characteristic and a notifying one) and answers each command the app writes. Commands, hex:
// 01 information (answers 81 + UID), 02 label chunk, 03 label commit, 04 owner, 05 clear owner,
// 06 firmware version, 07 image chunk; each answers 9000, 6985 when the tag has an owner already,
// 6d00 when unknown.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowNfcAdapter;

public final class BagTagDevice {
    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID RX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final String name;
    private final String uid;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private String label;
    private String owner;
    private String firmware = "0100";
    private ScanResult advertisement;
    private BluetoothAdapter adapter;
    private boolean onPhone;

    public BagTagDevice(String address, String name, String uid) {
        this.address = address;
        this.name = name;
        this.uid = uid;
    }

    /** The tag in range of the phone; {@link #advertise} sends its advertisement. */
    public void switchOn(Context context) throws Exception {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] packet = new byte[nameBytes.length + 2];
        packet[0] = (byte) (nameBytes.length + 1);
        packet[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, packet, 2, nameBytes.length);
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) packet);
        advertisement = new ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos());
    }

    /** Whether the phone is scanning. */
    public boolean scanned() {
        return !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty();
    }

    /** One advertisement, as the tag sends them every moment: every running scan receives it. */
    public void advertise() {
        for (android.bluetooth.le.ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
        }
    }

    /** The tag laid on the phone: when its NFC reader mode is on, the phone reads it (NfcA) and says so. */
    public boolean tap(NfcAdapter phone) {
        ShadowNfcAdapter nfc = shadowOf(phone);
        if (!nfc.isInReaderMode()) return false;
        onPhone = true;
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[] {0x04, 0x00});
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "connect", "reconnect" -> 0;
                    case "isPresent" -> onPhone;
                    case "isTagUpToDate" -> true;
                    default -> null;
                });
        nfc.dispatchTagDiscovered(new Tag(hex(uid), new int[] {TagTechnology.NFC_A}, new Bundle[] {nfcA}, 1, 1L, service));
        return true;
    }

    /** The tag taken off the phone. */
    public void takeAway() {
        onPhone = false;
    }

    /** A tag registered to [member] before. */
    public BagTagDevice registeredTo(String member) {
        owner = member;
        return this;
    }

    public String label() {
        return label;
    }

    public String owner() {
        return owner;
    }

    public byte[] image() {
        return image.toByteArray();
    }

    public String firmware() {
        return firmware;
    }

    /** A new GATT connection: the service is offered, writes are answered on the notifying characteristic. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        rx.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
        service.addCharacteristic(rx);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(rx);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                app.onCharacteristicChanged(g, rx, answer(characteristic.getValue()));
            }
        });
        shadow.notifyConnection(address);
    }

    private byte[] answer(byte[] command) {
        byte[] data = java.util.Arrays.copyOfRange(command, 1, command.length);
        switch (command[0]) {
            case 0x01:
                return hex("81" + uid);
            case 0x02:
                pending.write(data, 0, data.length);
                return hex("9000");
            case 0x07:
                image.write(data, 0, data.length);
                return hex("9000");
            case 0x03:
                label = pending.toString(StandardCharsets.ISO_8859_1);
                pending.reset();
                return hex("9000");
            case 0x04:
                if (owner != null) return hex("6985");
                owner = new String(data, StandardCharsets.ISO_8859_1);
                return hex("9000");
            case 0x05:
                owner = null;
                return hex("9000");
            case 0x06:
                StringBuilder version = new StringBuilder();
                for (byte b : data) version.append(String.format("%02x", b));
                firmware = version.toString();
                return hex("9000");
            default:
                return hex("6d00");
        }
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
