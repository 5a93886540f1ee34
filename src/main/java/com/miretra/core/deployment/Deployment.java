package com.miretra.core.deployment;

import com.miretra.core.kernel.NetworkTable;
import com.miretra.utils.log.LogManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
* The Deployment class is a NetworkRunner used to create 
* deployment file from an opal.  
*/
public class Deployment extends NetworkRunner {

	private static LogManager log = new LogManager(Deployment.class);

	// making a deployment file of the network
	public static void makeDeploymentFile(NetworkTable network, String deployFileName) {

		// writing the network to a file
		try (FileOutputStream fileOutStream = new FileOutputStream(deployFileName)) { // opens the file
			ObjectOutputStream objectOutStream = new ObjectOutputStream(fileOutStream);
			objectOutStream.writeObject(network); // write the object to the file
			// Pushes the object stream's buffered bytes into the file stream before that stream is
			// closed.
			objectOutStream.flush();
			fileOutStream.close();
		} catch (IOException ex) {
			log.error("I/O Error in writing network to file: " + deployFileName);
			ex.printStackTrace();
		}
	}

	public static void main(String[] argv) {
		boolean bypass = NetworkRunner.bypass;
		int returnCode = argv.length;

		if (!bypass) {
			if (argv.length > 0) {
				String opalFileName = argv[0];
				
				if(!bypass) { 
					if (argv[0] == null) {
						System.exit(0);
					}
					opalFileName = argv[0];
				}
				
				// argv[0] names the OPAL source and argv[1] the deployment file; with fewer than
				// two arguments nothing is written.
				if (argv.length > 1) {
					String deployFileName = argv[1];
					Deployment NR = new Deployment();
					NR.loadOPALNetwork(opalFileName);
					if (NR.getNetwork() != null)
						makeDeploymentFile(NR.getNetwork(), deployFileName);
				}
			}
			returnCode = 0;
		}

		System.exit(returnCode);
	}
}
