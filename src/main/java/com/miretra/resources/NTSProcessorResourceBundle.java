/*
 * Holds the English labels, prompts and error texts for the network test suite tools: the nts file
 * browser, statistics panel, nts editor, log comparison and memory tester. Each entry pairs an
 * NTS_ key with its text. ListResourceBundle reads the whole table through getContents the first
 * time any key is requested, then serves every later lookup from its own map. Several values end
 * in ": " or "\r\n", so text joined after them continues on the same line or starts a new one.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * There is no explicit constructor, so the compiler supplies a public no-argument one, which is
 * what resource bundle loading by class name needs.
 */
public class NTSProcessorResourceBundle extends ListResourceBundle
{
  /**
   * Hands the whole key/value table to ListResourceBundle. It is called when the first key is
   * requested, and the pairs are then cached in a map, so later edits to the array have no effect
   * on this instance.
   */
  public Object[][] getContents()
  {
    return ntsProcessorEntries;
  }

  /**
   * Keys must be unique, because when a key appears twice the map keeps only the later pair.
   * Embedded \n or \r\n split a value into lines where it is shown; for example, NTS_STATS_EMPTY
   * has two \n and so shows as three lines. Values such as NTS_CAN_NOT_SAVE end with a space, so
   * text appended to them stays one space apart.
   */
  private Object[][] ntsProcessorEntries =
  {
    //  nts browser stuff
    { "NTS_STATS", "Statistics" },
    { "NTS_BROWSE", "Browse" },
    { "NTS_FIND_DIFFERENCE", "Find Difference" },
    { "NTS_NTS_FILE", "NTS File: " },
    { "NTS_LOG_FILE", "Log File: " },
    { "NTS_FAILED_CASES_ONLY", "Failed Only" },
    { "NTS_CASES_PASSED", "Cases Passed: " },
    { "NTS_PROCESS_TIME", "Process Time (ms): " },
    { "NTS_INTERPRETATION_TIME", "Interpretation Time (ms): " },
    { "NTS_ACTUATION_TIME", "Actuation Time (ms): " },
    { "NTS_EXECUTION_TIME", "Execution Time (ms): " },
    { "NTS_PASS", "Pass"},
    { "NTS_FAIL", "Fail" },
    { "NTS_OPAL_HEADER", "Opal" },
    { "NTS_SMP_HEADER", "Smp" },
    { "NTS_CASE_HEADER", "Case" },
    { "NTS_PROCESSING_NTS", "Processing nts file..." },
    { "NTS_MERGING_RECORDS", "Merging time records..." },
    { "NTS_WRITING_LOG", "Writing to the log file..." },
    { "NTS_OPEN_LOG", "Open log File" },
    { "NTS_OPEN_NTS", "Open nts File" },
    { "NTS_SAVE", "Save nts" },
    { "NTS_SAVE_AS", "Save nts as..." },
    { "NTS_NEW", "New" },
    { "NTS_CAN_NOT_SAVE", "Can not save to file " },
    { "NTS_RECENT_LOG", "Recent log Files" },
    { "NTS_RECENT_NTS", "Recent nts Files" },
    { "NTS_CLOSE_NTS_PROCESSOR", "Close" },
    { "NTS_TOOLS", "Tools" },
    { "NTS_ERROR_TITLE", "Error!"},
    { "NTS_INFO", "Network Test suite"},
    { "NTS_SELECT_NTS_FILE", "Select nts file" },
    { "NTS_SELECT_LOG_FILE", "Select log file" },
    // for statistics panel
    { "NTS_STATS_AVG", "Avg" },
    { "NTS_STATS_MAX", "Max" },
    { "NTS_STATS_MIN", "Min" },
    { "NTS_STATS_STDEV", "STDEV" },
    { "NTS_STATS_COUNT", "Count" },
    { "NTS_STATS_TITLE", "Statistics of Processing Times" },
    { "NTS_STATS_INPUT_PROMPT", "Need to select a log file or process nts file first." },
    { "NTS_STATS_EMPTY", "All statistics fields are zero. \nMake sure that the TIMERECORDS appender is set properly\n in the log4j.properties file." },
    { "NTS_OK", "OK" },
    { "NTS_YES", "Yes" },
    { "NTS_NO", "No" },

    //  nts processor stuff
    { "NTS_FILE_INVALID", "The specified file is not valid" },
    { "NTS_FILE_READONLY", "The specified file is read only" },
	{ "NTS_REPEAT_NUMBER_INVALID", "Please enter a valid number for repeat runs." },
    { "NTS_REPEAT_RUNS", "Repeats:" },
    { "NTS_PATH_PREFIX", "Path Prefix:" },
    { "NTS_ADD_OPAL", "Add Opal" },
    { "NTS_ADD_SMP", "Add Smp" },
    { "NTS_DELETE", "Delete Opal-Smp" },
    { "NTS_FILE_SAVE_PROMPT", "The current nts file is not saved. Save it?" },
    { "NTS_UNMATCH_PROMPT", "There is an unmatched opal and smp file." },
    { "NTS_DUPLICATE_PROMPT", "The new opal-smp entry is a duplicate. Retry?" },
    { "NTS_DUPLICATE_REMOVED", "There are duplicate opal-smp entries. They have been removed." },
    { "NTS_ERROR", "Error in network tester.\r\n" },
    { "NTS_OPAL_FILE", "Opal file: " },
    { "NTS_SAMPLE_FILE", "Sample file: " },
    { "NTS_CASE_NAME", "Case name: " },
    { "NTS_LOAD_ERRORS", "Load errors occured!\r\n" },
    { "NTS_OPAL_LOAD_ERROR", "Unable to load opal file!\r\n" },
    { "NTS_SAMPLE_LOAD_ERROR", "Unable to load sample file!\r\n" },

    { "NTS_LOG_DIFF", "Log Diff" },
    { "NTS_PERCENT_HEADER", "pass %" },
    { "NTS_PREVIOUS_LOG", "Previous Log" },
    { "NTS_CURRENT_LOG", "Current Log" },
    { "NTS_IDENTICAL_RESULTS", "The two log files have identical results." },
    //  memory tester stuff
	{ "NTS_MEMORY_TEST", "Memory Test" },
    { "NTS_MEMORY_TEST_OPEN_PROMPT", "You need to open an nts file and select an opal/smp pair first" },
    { "NTS_MEMORY_TEST_SELECT_PROMPT", "You should select an opal/smp pair first" },
    { "NTS_MEMORY_TEST_YLABEL", "Memory (KB)" },
    { "NTS_MEMORY_TEST_TITLE", "Memory Test" },
    { "NTS_MEMORY_TEST_START", "Start" },
    { "NTS_MEMORY_TEST_STOP", "Stop" },
    { "NTS_USER_NUMBER", "Number of Users: " },
    { "NTS_ENTER_NUMBER", "Please specify the number of users." },
    { "NTS_TIME", "Time (S)" },
    { "NTS_QUERY_COUNT", "Query Count" },
    { "NTS_TOTAL_MEMORY", "Total Memory (KB)" },
    { "NTS_USED_MEMORY", "Used Memory (KB)" }
  };

}
