package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Basic bluetooth command model.
 * @property characteristic Uuid of bluetooth characteristic.
 * @property proceed Possible characteristic responses to indicate success.
 * @property abort Possible characteristic responses to indicate an error.
 * @property jump Possible characteristic responses to jump to another command.
 * @property write String to be written to the characteristic uuid.
 * @property delay Number of milliseconds to wait.
 * @property jumpTo Number of commands to jump.
 */
public final class BluetoothCommand {

    /**
     * Gson fills these fields by reflection, and each JSON key must match its SerializedName. A
     * key missing from the JSON leaves its field null.
     */
    @SerializedName("characteristic")
    private String characteristic;
    @SerializedName("proceed")
    private List<String> proceed;
    @SerializedName("abort")
    private List<String> abort;
    @SerializedName("jump")
    private List<String> jump;
    @SerializedName("write")
    private String write;
    /**
     * This is an Integer, so a command with no delay returns null from getDelay rather than 0.
     */
    @SerializedName("delay")
    private Integer delay;
    @SerializedName("jumpTo")
    private Integer jumpTo;

    public final String getCharacteristic() {
        return characteristic;
    }

    public final Integer getDelay() {
        return delay;
    }

    public final List<String> getProceed() {
        return proceed;
    }

    public final List<String> getAbort() {
        return abort;
    }

    public final List<String> getJump() {
        return jump;
    }

    public final Integer getJumpTo() {
        return jumpTo;
    }

    public final String getWrite() {
        return write;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BluetoothCommand)) {
            return false;
        }

        BluetoothCommand bluetoothCommand = (BluetoothCommand) other;
        // The lists compare element by element in order, so the same responses in a different
        // order make the commands unequal.
        return Objects.equals(characteristic, bluetoothCommand.characteristic) &&
                Objects.equals(proceed, bluetoothCommand.proceed) &&
                Objects.equals(abort, bluetoothCommand.abort) &&
                Objects.equals(jump, bluetoothCommand.jump) &&
                Objects.equals(write, bluetoothCommand.write) &&
                Objects.equals(delay, bluetoothCommand.delay) &&
                Objects.equals(jumpTo, bluetoothCommand.jumpTo);
    }

    @Override
    public int hashCode() {
        // The fields are combined in the same order equals checks them, so equal commands always
        // share a hash. Reordering these lines changes the hash values.
        int result = characteristic != null ? characteristic.hashCode() : 0;
        result = 31 * result + (proceed != null ? proceed.hashCode() : 0);
        result = 31 * result + (abort != null ? abort.hashCode() : 0);
        result = 31 * result + (jump != null ? jump.hashCode() : 0);
        result = 31 * result + (write != null ? write.hashCode() : 0);
        result = 31 * result + (delay != null ? delay.hashCode() : 0);
        result = 31 * result + (jumpTo != null ? jumpTo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BluetoothCommand(characteristic=" + characteristic + ", proceed=" + proceed +
                ", abort=" + abort + ", jump=" + jump + ", write=" + write + ", delay=" + delay +
                ", jumpTo=" + jumpTo + ")";
    }
}
