package com.miretra.core.io;

import com.miretra.utils.log.LogManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * FileIOMode class: puts the behavior associated to file reading/ writing and
 * interaction with the user in this class. It must also implement the
 * Runnable interface (run method). 
 */
public class FileIOMode extends BaseIOMode implements Runnable {
    private BufferedReader reader;
    private PrintWriter writer;
    private boolean hasMore = false;
    
    private static LogManager log = new LogManager(FileIOMode.class);    
    
    /**
     * Creates a new instance of FileIOMode using the specified files for reading input
     * and writing output. 
     * @param inputFile the name of a file where the input will be taken from.
     * @param outputFile the name of a file where the output will be written to.
     */
    public FileIOMode(String inputFile, String outputFile) {
        // Open failures are logged and whatever was opened is closed; run then does nothing.
        try {
            this.reader = new BufferedReader(new FileReader(inputFile));
            this.writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
            this.hasMore = true;
        } catch (FileNotFoundException e) {
            log.error(reader == null ? "Couldn't find input file: " + inputFile : "Couldn't create output file: " + outputFile);
            shutdown();
        } catch (IOException e) {
            log.error("I/O problem " + outputFile);
            shutdown();
        }
    }
    
    /** Method that closes the reader and the writer
     */    
    public void shutdown() {
        // Cleared first, so hasMoreInput reports false from here on.
        hasMore = false;
        try {
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            log.error("Can not close file: " + writer.toString());
        }
    }
    
    /**
     * Don't forget to close the reader when outta here
     */
    @Override
    public void finalize() {
        // Closes the files if shutdown was never called. shutdown can therefore run twice.
        shutdown();
    }
    
    /**
     * write line to the output file
     */
    private void writeLine(String msg) {
        writer.print(msg);
        // Lines always end with CRLF, whatever the platform.
        writer.print("\r\n");
    }
    /**
     * Creates a new thread that uses this class to get the input to the interaction agent
     * from this IOMode.
     */
    @Override
    public void startProcessing() {
        new Thread(this).start();
    }

    public void run() {
    	String line = "";
    	Interactions interactions = null;
    	TextIOFormat format = new TextIOFormat();        
        if (reader == null || writer == null) {
            log.error("Files not open, nothing to process");
            return;
        }
        // The prompt comes first, and each input line is echoed to the output before its result.
        writeLine(interactionAgent.getPromptText());
    	line = readUserInput();
        while (line != null) {
            writeLine(line);        	
            // While the last result needs a follow-up, the next line is parsed as an answer and
            // processed in the same chain; otherwise a new chain starts.
            if (interactions != null) {
            	line = interactions.parseFollowUp(line);
            	interactions = interactionAgent.process(line, interactions.getChainID());
            } else {
                interactions = interactionAgent.process(line); 
            }
            interactions.setIOFormat(format);
            writeLine(interactions.toString());
            // The prompt is repeated only once the chain is complete.
            if (!interactions.needsFollowUp()) {
                interactions = null;
                writeLine(interactionAgent.getPromptText());
            }
            line = readUserInput();
        }
        // End of input. The writer is not flushed here, so shutdown must still be called.
        hasMore = false;
    }

    /**
     *  Parses the input, and gets the value of the user input text.
     * @return the user input text
     */
    private String readUserInput() {
        // Only lines containing "USER_INPUT == " count as input. Lines with "USER_FEEDBACK == "
        // are copied to the output and everything else is skipped. Returns null at end of file.
        String line = null;
        try {
            line = reader.readLine();
        } catch (IOException e) {
        }
        while (line != null) {
            if ((line != null) && (line.indexOf("USER_FEEDBACK == ") != -1)) {
                writeLine(line);
            }
            if ((line != null) && (line.indexOf("USER_INPUT == ") != -1)) {
                // Drops everything up to and including the marker, e.g. "x USER_INPUT == show
                // list" gives "show list".
                line = line.substring(line.indexOf("USER_INPUT == ") + "USER_INPUT == ".length(), 
                                      line.length());
                break;
            }
            try {
                line = reader.readLine();
            } catch (IOException e) {
                line = null;
            }
        }
        return line;
    }
    /**
     * @return <code>true</code> if there is more from the input, <code>false</code>
     * otherwise.
     */
    public boolean hasMoreInput() {
        return hasMore;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    }
}
