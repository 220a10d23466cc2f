/*
 * Wraps a native printer-model library so Java code can read model properties by numeric id or by
 * name, and look up a model by name. Property lookups let the native call fill a 500-byte scratch
 * buffer, then copy the reported length into the caller's array. Exceptions are logged and
 * returned as -999.
 */
package tspl;

import android.util.Log;

public class hprt_printer_model {
	
	static {
		// The native methods below bind to this library, loaded once when the class initializes.
		System.loadLibrary("hprt_printer_model");
	}

	int bufferSize = 500;

	public int hprt_printer_model_id_get_property(int model_id,int id, int[] status,
			byte[] data,int[] dataLength) {
		int ret =-999;
		try {
			byte[] buffer = new byte[bufferSize];
			int[] len = new int[1];
			ret = hprt_printer_model_id_get_property_wrap(model_id, id, status, buffer, bufferSize,
					len);
			// Here any positive return counts as success, and the length is reported through
			// dataLength[0].
			if (ret > 0) {
				// copy the property bytes into data
				for (int i = 0; i < len[0]; i++) {
					// If data is shorter than len[0], the out-of-bounds exception is caught and
					// the method returns -999.
					data[i] = buffer[i];
				}
				dataLength[0] = len[0];
			}
		} catch (Exception e) {
			Log.d("HPRTAndroidSDK", "hprt_printer_model --> hprt_printer_model_id_get_property " + e.getMessage());
			return -999;
		}
		return ret;
	}

	public native int hprt_printer_model_id_get_property_wrap(int model, int prop_id,
			int[] status, byte[] data, int maxLen,
			int[] propLen);
	
	public int hprt_printer_model_name_get_property(String model_name, int id, int[] status,
			byte[] data){
		int ret =-999;
		try{
			byte[] buffer = new byte[bufferSize];
			int[] len = new int[1];
			ret = hprt_printer_model_name_get_property_wrap(model_name, id, status, buffer, bufferSize,
					len);
			// Unlike the id lookup, only zero counts as success here, and no length is reported
			// back.
			if(ret == 0){
				// copy the property bytes into data
				for (int i = 0; i < len[0]; i++) {
					data[i] = buffer[i];
				}
			}
		}catch (Exception e) {
			Log.d("HPRTAndroidSDK", "hprt_printer_model --> hprt_printer_model_name_get_property " + e.getMessage());
			return -999;
		}
		return ret;
	}

	public native int hprt_printer_model_name_get_property_wrap(String model,int prop_id,
			int[] status,byte[] data,int maxLen,
			int[] proplen);
	
	public int hprt_printer_model_get_info_by_name(String name, int[] model_id,int[] model_index){
		int ret =-999;
		try{
			ret = hprt_printer_model_get_info_by_name_wrap(name, model_id, model_index);
		}catch (Exception e) {
			Log.d("HPRTAndroidSDK", "hprt_printer_model --> hprt_printer_model_get_info_by_name " + e.getMessage());
			return -999;
		}
		return ret;
	}

	public native int hprt_printer_model_get_info_by_name_wrap(String name, int[] model,
			int[] model_index);

}
