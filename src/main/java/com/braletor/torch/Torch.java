package com.braletor.torch;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;

/**
 * Encapsula o controle do flash da camera na linguagem java.
 */

public class Torch {

	private Camera camera;
	private Parameters parameters;
	boolean on;
	 	
	/**
	 * Opening the camera and starting the preview here lets on() light the flash right away. If
	 * the camera is unavailable, this constructor throws.
	 */
	public Torch() {
		
		camera = Camera.open();
		parameters = camera.getParameters();
		camera.startPreview();
		
	}
	// liga o flash da camera
	public void on() {
		
		if (!isOn()) {
			
			this.on = true;
			parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
					
		}

	 }
	
	// apaga o flash da camera
	public void off() {
		
		if (isOn()) {
			
			this.on = false;
		    parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		    camera.setParameters(parameters);
	    
		}
	
	}
	
	public void release() {
		
		camera.stopPreview();
		camera.release();
		
	}
	
	/**
	 * Reads the state from the cached parameters that on() and off() set, not from the on field.
	 */
	public boolean isOn() {
		
		if (parameters.getFlashMode() == Parameters.FLASH_MODE_TORCH) {

			return true;			
			
		} else {
			
			return false;
		}
		
	}

}
