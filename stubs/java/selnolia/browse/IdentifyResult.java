// Stand-in for the vendor SDK's answer to BrowseUtils.identify (selnolia.browse.IdentifyResult):
// a BrowseConstant.IDENTIFY_ code and, for IDENTIFY_SUCCESS, the local path of the location and
// of the root of the device that holds it.
package selnolia.browse;

public class IdentifyResult {
    private final int result;
    private final String path;
    private final String device;

    IdentifyResult(int result, String path, String device) {
        this.result = result;
        this.path = path;
        this.device = device;
    }

    public int getResult() {
        return result;
    }

    public String getPath() {
        return path;
    }

    public String getDevice() {
        return device;
    }
}
