/*
 * Pairs each cipher padding name with the parameter spec a cipher needs for it, so callers read
 * both from one constant.
 */
package app.crypto;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Padding modes and parameters used in application.
 */
public enum PaddingMode {

	/**
	 * OAEP with SHA-256 as the main digest, SHA-1 inside MGF1 and the default label source.
	 */
	LOCAL_STORAGE("OAEPPadding", new OAEPParameterSpec("SHA-256", "MGF1", 
			MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)),
	
	/**
	 * paramSpec is null here.
	 */
	SAMI("PKCS1Padding", null);

	public final AlgorithmParameterSpec paramSpec;
	public final String padding;

	private PaddingMode(String padding, AlgorithmParameterSpec paramSpec) {
		this.paramSpec = paramSpec;
		this.padding = padding;
	}

	public String getPadding() {
		return padding;
	}
}
