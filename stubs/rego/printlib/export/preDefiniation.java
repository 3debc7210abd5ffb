/*
 * Stand-in for the Rego printer SDK's constants (not served).
 */
package rego.printlib.export;

public class preDefiniation {

    public enum AlignType {
        AT_LEFT(0), AT_CENTER(1), AT_RIGHT(2);

        private final int value;

        AlignType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum TransferMode {
        TM_NONE(0), TM_DT(1), TM_DT_V2(2);

        private final int value;

        TransferMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
