/*
 * Wraps a native risk-assessment library whose calls return int status codes, turning them into
 * lists of readable lines and into a byte payload. Most methods handle a failure themselves: they
 * store a message in lastError and return null, or keep whatever output they have.
 * recalcDraIfNeeded2 instead throws, and its callers catch the exception. calcRiskScore2 is the
 * main path. Depending on forceRecalc and riskMode it waits for background operations, then runs
 * recalcDraIfNeeded2 and collectRiskItems, which call describeRiskItem and appendDetectedInfo to
 * fill one shared scoreRes list. The verbose flag decides how much of that list is written, and
 * getInstance keeps one shared object in the static field instance.
 */
package app.talratia;

import com.talratia.tas.TAS_DRA_ITEM_INFO;
import com.talratia.tas.TAS_INT_REF;
import com.talratia.tas.TAS_LONG_REF;
import com.talratia.tas.TAS_OBJECT;
import com.talratia.tas.TAS_OBJECT_REF;
import com.talratia.tas.TAS_STRING_REF;
import com.talratia.tas.TAS_VERSION_INFO;
import com.talratia.tas.e_2;

import app.core.domain.banking.support.view.utils.Analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Talratia class manages calculation of the Talratia risk data and retrieval of its latest
 * value
 */

public class TalratiaManager
{
    /************************************************************************************************
     * enum types
     ***********************************************************************************************/
    public static enum RiskMode
    {
        /**
         * calcRiskScore2 compares only against MANUAL. MANUAL starts background operations and
         * polls them, while every other value, including AUTONOMOUS_WITH_SERVICE and null, takes
         * the single 15-second wait path.
         */
        MANUAL, AUTONOMOUS, AUTONOMOUS_WITH_SERVICE
    }
    /* ==================================================================================== */

    /************************************************************************************************
     * Static vars.
     ***********************************************************************************************/
    public static int initFlags;

    /**
     * Created on the first getInstance call and returned by every later call. It is public, so
     * other code can also assign it directly.
     */
    public static TalratiaManager instance;
    /* ==================================================================================== */

    /************************************************************************************************
     * Instance fields.
     ***********************************************************************************************/
    public RiskMode riskMode;

    /**
     * When true, calcRiskScore2 and its helpers add mode headers, wait reports and "no details"
     * lines, and describeRiskItem writes its long form. When false, only name,value lines, removal
     * cookies and the force-recalc lines are added.
     */
    public boolean verbose;

	// Flag indicating whether the class has been initialized
    public boolean ready = false;

    /**
     * When true, calcRiskScore2 ignores riskMode and returns forceCalcRiskScore's result directly.
     */
    public boolean forceRecalc = false;

    /**
     * Set to null at the start of forceCalcRiskScore, collectRiskItems and both calcRiskScore2
     * branches. collectRiskItems may overwrite it several times in one run, so only the last
     * failing step's message remains.
     */
    public String lastError = null;
    /* ==================================================================================== */

    /************************************************************************************************
     * Releases a Talratia object.
     *
     * @param  tasOb  The requested object to release.
     ***********************************************************************************************/
    public final void releaseObject( TAS_OBJECT tasOb )
    {
        // Starts at 0, so a null object still reaches the e_2.d call, with 0 passed instead of a
        // value from the object.
        long lRet = 0;
        if ( tasOb != null )
        {
            lRet = tasOb.a();
        }
        e_2.d( lRet );
    }

    /**
     * Returns the version info from Talratia.
     *
     * @return  A list of string representing the Talratia  version and support  info to be appended
     *          into the support info, or null if a Talratia call failed.
     */
    public List<String> getVersionInfo()
    {
        String sMsg = "";
        int tasRetCode;
        List<String> lstSupportInfo = null;

        // Updated before each library step so that the catch block can name the step that threw.
        String sLocation = "";
        // The two kinds of failure end differently. A nonzero return code discards the list and
        // returns null. An exception is recorded in lastError, and the partly filled list is still
        // returned.
        try
        {
            // =========================================================
            // Get the Talratia library version info's data and save it
            // =========================================================
            lstSupportInfo = new ArrayList<String>();

            // ==============
            // a. Version of
            // ==============
            sLocation = "TasGetCurrentVersion()";
            TAS_VERSION_INFO tasVer = new TAS_VERSION_INFO();
            tasRetCode = e_2.g( TAS_VERSION_INFO.a( tasVer ), tasVer );
            sMsg = "genSupportInfo() - After calling TasGetCurrentVersion; retCode: " + tasRetCode;
            // Any nonzero code abandons the lines built so far and returns null.
            if( tasRetCode != 0 )
            {
                lastError = "TasObGetCollectionObjectPropertyItem() failed; retCode: " + tasRetCode;
                return null;
            }
            else
            {
                // %02d pads to two digits, so major 3 and minor 7 give "Version: 03.07". The next
                // line does the same with %03d, so build 5 and API level 21 give "Build: 005
                // ApiLevel: 021".
                String sVersionsInfo = String.format("Version: %02d.%02d",
                        tasVer.getMajor(), tasVer.getMinor());
                lstSupportInfo.add( sVersionsInfo );
                sVersionsInfo = String.format( "Build: %03d ApiLevel: %03d",
                        tasVer.getBuild(), tasVer.getApiLevel() );
                lstSupportInfo.add( sVersionsInfo );
                // %-5d left-justifies the number in five columns, so 42 becomes "42   ".
                sVersionsInfo = String.format( "Lib's Conf. number: %-5d", tasVer.getConfVer() );
                lstSupportInfo.add( sVersionsInfo );
                // The %1$ prefix makes every field read the same date argument. The result is
                // year, full month name in the default locale, day, then 24-hour time with
                // milliseconds, on a new line after the label.
                sVersionsInfo = String.format( "Lib's Conf. date:\n%1$tY-%1$tB-%1$td %1$tH:%1$tM:%1$tS.%1$tL", tasVer.getConfLastUpdated() );
                lstSupportInfo.add( sVersionsInfo );
            }

            // ===============
            // b.Talratia's DK
            // ===============
            sLocation = "TasGetDeviceKey() - getting DK's length";
            // Following its step labels, the device key is read in two calls: the first passes a
            // null string reference with refLen, the second passes refStr together with the same
            // refLen.
            TAS_STRING_REF refStr = new TAS_STRING_REF();
            TAS_LONG_REF refLen = new TAS_LONG_REF();
            tasRetCode = Analytics.getDeviceKey((TAS_STRING_REF) null, refLen);
            if( tasRetCode != 0 )
            {
                lastError = "TasGetDeviceKey() failed; retCode: " + tasRetCode;
                return null;
            }
            else
            {
                sLocation = "TasGetDeviceKey() - getting the DK";
                tasRetCode = Analytics.getDeviceKey( refStr, refLen );
                if( tasRetCode != 0 )
                {
                    lastError = "TasGetDeviceKey() failed; retCode: " + tasRetCode;
                    return null;
                }
                else
                {
                    // The value is formatted with %s, so a null key prints as "null".
                    lstSupportInfo.add( String.format( "Device Key: %s", refStr.get_value() ) );
                }
            }

            // ===================
            // c. Initialize flags 
            // ===================
            lstSupportInfo.add( "Initialization Flags: " + Integer.toHexString(initFlags).toUpperCase() );
        }
        catch ( Exception e )
        {
            lastError = String.format( "getMalwareAppNames() - Exception while calling %s; %s", sLocation, e.getMessage() );
            e.printStackTrace();
        }

        // Reached both on success and after a caught exception. The nonzero-code failures have
        // already returned null above.
        return lstSupportInfo;
    }
    /* ==================================================================================== */

    /************************************************************************************************
     * Builds the ATO communication payload for the given session API id and user id.
     *
     * @param  apiId      The API id used to create the ATO session.
     * @param  basicInfo  The user id set on the ATO session.
     * @return The payload, or null if a Talratia call failed or the payload is empty.
     ***********************************************************************************************/
    public byte[] buildCommunicationPayload( String apiId, String basicInfo )
    {
        // A non-null array is returned only when both payload calls succeed and the reported
        // length is nonzero. Every other path leaves comBlob null.
        byte[] comBlob    = null;
        int tasRetVal;
        String sMsg;
        TAS_OBJECT_REF refAtoSession = new TAS_OBJECT_REF();
        TAS_OBJECT tmpObject = null;
        // If this first call fails, nothing is released. Every later failure path releases the
        // object held in refAtoSession.
        tasRetVal = e_2.a( refAtoSession.a(), apiId );
        if ( tasRetVal != 0 )
        {
            sMsg = "TasTestPinpoint - TasAtoCreateSession() failed; error code: " + tasRetVal;
        }
        else
        {
        	tmpObject = refAtoSession.get_value();
            // A null session object passes 0 in place of its a() value, and the call still
            // proceeds.
            tasRetVal = e_2.a( ( tmpObject==null ? 0 : tmpObject.a()), basicInfo );
            if ( tasRetVal != 0 )
            {
                sMsg = "TasTestPinpoint - TasAtoSetUserId() failed; error code: " + tasRetVal;
                releaseObject( refAtoSession.get_value() );
            }
            else
            {
                TAS_LONG_REF lengthBlob = new TAS_LONG_REF();
                // A null buffer only queries the payload length
                tasRetVal = Analytics.getCommunicationPayload( refAtoSession.get_value(),  null, lengthBlob );
                if ( tasRetVal != 0 )
                {
                    sMsg = "TasTestPinpoint - TasAtoGetCommunicationPayload(Get Length) failed; error code: " + tasRetVal;
                    releaseObject( refAtoSession.get_value() );
                }
                else
                {
                    // A zero length is not treated as an error: the session is released and
                    // comBlob stays null.
                    if ( lengthBlob.get_value() == 0 )
                    {
                        releaseObject( refAtoSession.get_value() );
                    }
                    else
                    {
                        sMsg = "TasTestPinpoint - TasAtoGetCommunicationPayload() returned size: " + lengthBlob.get_value();
                        // The array is sized from the reported long length, cast to int. For
                        // example, a length of 512 gives a 512-byte array that the next call
                        // fills.
                        comBlob = new byte[(int) lengthBlob.get_value()];
                        tasRetVal = Analytics.getCommunicationPayload( refAtoSession.get_value(),
                                comBlob, lengthBlob );
                        if ( tasRetVal != 0 )
                        {
                            sMsg = "TasTestPinpoint - TasAtoGetCommunicationPayload(Get Blob) failed; error code: " + tasRetVal;
                            // The partly filled array is dropped, so a failed fill returns null
                            // rather than incomplete bytes.
                            comBlob = null;
                            releaseObject( refAtoSession.get_value() );
                        }
                        else
                        {
                            // Released here after the second call has filled comBlob.
                            releaseObject( refAtoSession.get_value() );
                        }
                    }
                }
            }
        }
        return comBlob;
    }


    /**
     * Reads the last calculation time of the "malware.any" risk item and reports it.
     *
     * @throws Exception if one of the Talratia calls fails
     */
    public final void recalcDraIfNeeded2( ArrayList<String> scoreRes ) throws Exception
    {
        // Unlike the other methods, this one throws on every nonzero code. The catch blocks in
        // calcRiskScore2 turn that exception into lastError and a null result.
        int tasRetCode;
        String sMsg;
        long lastCalculatedTime;
        String calcReset = "No";

        TAS_OBJECT_REF refDraResult = new TAS_OBJECT_REF();
        // A failure here throws before any object exists that would need releasing.
        tasRetCode = e_2.a( refDraResult.a() );
        if ( tasRetCode != 0 )
        {
            sMsg = "recalcDraIfNeeded() - TasDraGetRiskAssessment() failed; retCode: " + tasRetCode;
            throw new Exception( sMsg );
        }
        TAS_OBJECT tmpObject = refDraResult.get_value();
        TAS_DRA_ITEM_INFO dii = new TAS_DRA_ITEM_INFO();
        // Looks up the "malware.any" item in the assessment just fetched, filling dii in place.
        tasRetCode = e_2.a( ( tmpObject==null ? 0 : tmpObject.a()), "malware.any", TAS_DRA_ITEM_INFO.a(dii), dii);
        if ( tasRetCode != 0 )
        {
            // The assessment is released on this path too, before the exception leaves the method.
            Analytics.releaseRiskAssessment( tmpObject );
            throw new Exception( "recalcDraIfNeeded() - TasDraGetRiskAssessmentItemByName() failed on \"malware.any\"" );
        }

        Date  lastCalculated = dii.getLastCalculated();
        lastCalculatedTime = lastCalculated.getTime();
        // Age of the last calculation. For example, a difference of 90,000 ms is formatted below
        // as 1.50 min.
        long msDiffToNow = System.currentTimeMillis() - lastCalculatedTime;

        if ( verbose )
        {
            sMsg = String.format( "Previous calculation of \"malware.any\": %s; Recalc? %s", lastCalculated, calcReset );
            scoreRes.add( sMsg );
        }
        sMsg = String.format( "TasDraGetRiskAssessment() : After Getting Risk Score for 'malware.any' Last calc: %d  (\"%s\")  Diff from now: %5.2f min.",
                           lastCalculatedTime, lastCalculated, msDiffToNow / 60000.0 );

        // The release result is checked. A nonzero code throws even though the verbose line may
        // already be in scoreRes.
        tasRetCode = Analytics.releaseRiskAssessment( tmpObject );
        if ( tasRetCode != 0 )
        {
            sMsg = "recalcDraIfNeeded() - TasDraReleaseRiskAssessment() failed; retCode: " + tasRetCode;
            throw new Exception( sMsg );
        }
    }
    
    /**
     * Forces the recalculation of the Risk Score values in Talratia and collects the risk items.
     * @return List of <String> Strings containing info from the forced recalculation appended into the
     * Talratia  risk score result, or null on failure
     */
    private List<String> forceCalcRiskScore()
    {
    	// The header is added before anything runs, so a successful result always starts with it,
    	// whatever verbose is set to.
    	ArrayList<String> scoreRes = new ArrayList<String>();
        scoreRes.add( "Calc DRA - \"Force Recalc\"" );
    	
        String sMsg = null;
        lastError = null;
        try
        {
            // The timing covers only the recalculation call, not the item collection that follows.
            long calcTime = System.currentTimeMillis();
            int tasRetCode = e_2.b( 1 );     // TAS_DRA_FORCE_RECALC
            if ( tasRetCode != 0 )
            {
                throw new Exception( "TasDraRecalcRiskAssessment() failed; retCode: " + tasRetCode );
            }
            calcTime = System.currentTimeMillis() - calcTime;
            // For example, 2345 ms becomes 2.345 and is reported as "2.345 sec.".
            Double calcTimeSec = ( double ) calcTime / 1000.0d;
            sMsg = String.format( "Execution time of TasDraRecalcRiskAssessment(TAS_DRA_FORCE_RECALC): %2.3f sec.", calcTimeSec );
            scoreRes.add( sMsg );
        	
            // collectRiskItems catches its own exceptions and resets lastError to null, so after a
            // normal return here lastError reflects only that method's failures.
            collectRiskItems( scoreRes );
        	
        }
        catch ( Exception e )
        {
            lastError = String.format( "forceCalcRiskScore() - Exception: %s", e.getMessage() );
            e.printStackTrace();

            // Any exception discards the lines collected so far, so the caller gets null instead
            // of a partial list.
            scoreRes = null;
        }
    	
    	return scoreRes;
    	
    }

    /**
     * Fetches the risk assessment, reads its item count, describes each item into scoreRes and
     * finally releases the assessment. A failing call only records lastError and does not stop the
     * method, and exceptions are caught and recorded with the label of the current step.
     */
    public final void collectRiskItems( ArrayList<String> scoreRes )
    {
    	lastError = null;
    	String sMsg = null;
        String sCall = null;

        try
        {
        	TAS_OBJECT_REF refDraResult = new TAS_OBJECT_REF();

            sCall = "TasDraGetRiskAssessment()";
            int tasRetCode   = e_2.a( refDraResult.a() );
            if ( tasRetCode != 0 )
            {
                // Only recorded. The method goes on to the count call with whatever refDraResult
                // now holds.
                lastError = "TasDraGetRiskAssessment() failed; retCode: " + tasRetCode;
            }

            // One dii is reused for every index. Each item is described before the next call
            // overwrites its fields.
            TAS_DRA_ITEM_INFO dii = new TAS_DRA_ITEM_INFO();
            TAS_OBJECT tmpObject = refDraResult.get_value();

            // =========================================
            // Get all the Risk Items and add them
            // =========================================
	        int itemCount;
            sCall =  "TasDraGetRiskItemCount()";
	        TAS_INT_REF refCount = new TAS_INT_REF();
            tasRetCode = e_2.a( ( tmpObject==null ? 0 : tmpObject.a()), refCount.a() );
            if ( tasRetCode != 0 )
            {
                lastError = "TasDraGetRiskItemCount() failed; retCode: " + tasRetCode;
            }
            // refCount's value is read even when the count call failed. A count of 0 or less skips
            // the loop.
            itemCount = refCount.get_value();
            
            sCall =  "TasDraGetRiskItemCount()";
            for( int i = 0; i < itemCount; i++ )
            {
                sCall =  "TasDraGetRiskItemCount() item #: " + i;
            	// A failed index is recorded and skipped, and later indices are still tried, so
            	// lastError names the last index that failed.
            	tasRetCode = Analytics.getRiskItemByIndex( tmpObject, i, dii );
            	if ( tasRetCode != 0 )
            	{
            		lastError = "TasDraGetRiskAssessmentItemByIndex() failed on index: " + i;
            		continue;
            	}
            	String sLine = describeRiskItem( dii );
            	scoreRes.add( sLine );

                sMsg = String.format( "%2d. %s", i+1, sLine );

            	// Only the "malware.any" item gets detected_info lines, added right after its own
            	// line.
            	if ( "malware.any".equals( dii.getItemName() ) )
                {
            		appendDetectedInfo( dii, scoreRes );
                }

            }

            sCall =  "TasDraReleaseRiskAssessment";
            // The risk assessment object must be released
	        tasRetCode = Analytics.releaseRiskAssessment( tmpObject );
	        if ( tasRetCode != 0 )
	        {
	            lastError = "TasDraReleaseRiskAssessment() failed; retCode: " + tasRetCode;
	        }
        }
        catch ( Exception e )
        {
            // sCall holds the label set just before the step that threw.
            lastError = String.format( "calcRiskScore() - Exception while calling %s; %s", sCall, e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * Adds one "Removal_cookie: ..." line for each detected_info entry whose name and
     * removal_cookie are both non-empty. Any nonzero code ends the method silently, keeping the
     * lines already added, and lastError is not changed.
     */
    public final void appendDetectedInfo( TAS_DRA_ITEM_INFO item, ArrayList<String> scoreRes )
    {
        String sMsg = null;

        String sCall = "TasObGetScalarStringProperty()";
        try
        {
        	int reta;
        	String sLine;

		    TAS_OBJECT tmpObject = item.getItemObject();

            TAS_INT_REF refCount = new TAS_INT_REF();
            // If the entry count can't be read, the method returns without adding any lines.
            reta = e_2.a( ( tmpObject==null ? 0 : tmpObject.a()), "detected_info", refCount.a() );
            if ( reta != 0 ) return;
            int count = refCount.get_value();
            // An empty collection adds a note only in verbose mode.
            if ( count == 0 )
            {
            	if ( verbose )
            	{
                    sLine = "No Additional Risk Score details available.";
                    scoreRes.add( sLine );
            	}
            	return;
            }
            
            String nameVal = "";
            String removalCookieVal = "";
            
            for ( int i = 0; i < count; ++i )
            {
                TAS_OBJECT_REF refIthObj = new TAS_OBJECT_REF();

                sCall = "TasObGetCollectionObjectPropertyItem()";

                // The item object is read again from item on every pass rather than reused from
                // the count call.
                tmpObject = item.getItemObject();
                reta = e_2.a( ( tmpObject==null ? 0 : tmpObject.a()) , "detected_info" , i,
                              refIthObj.a() );
                if ( reta != 0 )
                {
                    sMsg = "TasObGetCollectionObjectPropertyItem() failed; retCode: " + reta;
                    return;
                }
                TAS_STRING_REF refVal_name = new TAS_STRING_REF();
                TAS_STRING_REF refVal_removStr = new TAS_STRING_REF();

                // Two string properties are read for each entry. A failure on either one stops the
                // whole loop, so the remaining entries are never read.
                reta = Analytics.getScalarStringProperty( refIthObj.get_value(),
                                                           "name", refVal_name );
                if ( reta != 0 )
                {
                    sMsg = "TasObGetScalarStringProperty() failed; retCode: " + reta;
                    return;
                }

                reta = Analytics.getScalarStringProperty( refIthObj.get_value(),
                                                           "removal_cookie", refVal_removStr );
                if ( reta != 0 )
                {
                    sMsg = "TasObGetScalarStringProperty() failed; retCode: " + reta;
                    return;
                }
                
                nameVal = refVal_name.get_value();
                removalCookieVal = refVal_removStr.get_value();

                // The name serves only as a condition and is never added. For example, name "x"
                // with cookie "abc" adds "Removal_cookie: abc", while name "x" with an empty
                // cookie adds nothing.
                if ( nameVal != null && nameVal.length() > 0 )
                {
                	if ( removalCookieVal != null && removalCookieVal.length() > 0 )
                    {
                        sLine = String.format( "Removal_cookie: %s", removalCookieVal );
                        scoreRes.add( sLine );
                    }
                }
                sCall = "TasObGetScalarStringProperty()";
            }
        }
        catch ( Exception e )
        {
            // Exceptions are only printed. The lines added before the throw stay in scoreRes.
            sMsg = String.format( "getMalwareAppNames() - Exception while calling %s; %s", sCall, e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * Returns the collected lines, or null with lastError set when a background, recalculation or
     * release step fails.
     */
    public List<String> calcRiskScore2()
    {
    	
    	// Checked before riskMode, so forcing always overrides the selected mode.
    	if ( forceRecalc )
    	{
    		return forceCalcRiskScore();
    	}
    	
    	final ArrayList<String> scoreRes;
    	
        if ( riskMode == RiskMode.MANUAL )
        {
            scoreRes = new ArrayList<String>();
            if ( verbose )
            {
                scoreRes.add( "Calc DRA - \"Manual mode\"" );
            }
        	
            lastError = null;
            String sMsg = null;
            String sCall = "TasStartBackgroundOps()";
            try
            {
            	// =======================================
            	// Start the background processes
            	// =======================================
                int tasRetCode = e_2.c();
                // If background operations fail to start, the method returns null immediately and
                // nothing is collected.
                if ( tasRetCode != 0 )
                {
                    lastError = "TasStartBackgroundOps() failed; retCode: " + tasRetCode;
                    return null;
                }
            	
                // ===========================================================================
            	// Wait for the Background operations to complete within the given limit
                // and count the number of waits.
            	// ===========================================================================
            	final int WAIT_MS = 5 * 1000;            // 5 sec per wait
            	final int LOOP_LIMIT = 5;
                int waitCount = 0;
                // The first call passes 0. Only the -6 code enters the waiting loop; every other
                // code, errors included, is treated as inactive.
                tasRetCode = e_2.a( 0 );
                if ( tasRetCode == -6 )           // background operations still running
                {
                    // Makes up to LOOP_LIMIT calls of WAIT_MS each and stops at the first 0. If
                    // the third call returns 0, waitCount is 2 and the report reads "Waited: 2 x 5
                    // = 10 sec." If no call returns 0, the report shows 25 sec. and processing
                    // still continues.
                    for ( ; waitCount < LOOP_LIMIT; waitCount++ )
                    {
                        tasRetCode = e_2.a( WAIT_MS );
                        if ( tasRetCode != 0 )
                        {
                            continue;           // Note that an exception thrown will break out!
                        }
                        else
                        {
                        	break;
                        }
                    }
                    if ( verbose )
                    {
                        scoreRes.add( String.format( "Waited: %d x %d = %d sec. for Background operations to complete", waitCount, WAIT_MS/1000, (waitCount*WAIT_MS)/1000 ) );
                    }
                    sMsg = "in calcRiskScore4AutonomousMode() - After waiting: " + waitCount + " times; retCode: " + tasRetCode;
                }
                else
                {
                    if ( verbose )
                    {
                        scoreRes.add( "Bacground operations are inactive" );
                    }
                }

    		    // Both run whatever the wait outcome. An exception from recalcDraIfNeeded2 skips
    		    // collectRiskItems and ends in the catch below with null.
    		    recalcDraIfNeeded2( scoreRes );
                collectRiskItems( scoreRes );
            }
            catch ( Exception e )
            {
                lastError = String.format( "calcRiskScore4AutonomousMode() - Exception while calling %s; %s", sCall, e.getMessage() );
                e.printStackTrace();

                return null;
            }
        }
        else
        {
            // Used for every non-MANUAL mode, including a null riskMode. It makes one 15-second
            // wait call instead of polling.
            scoreRes = new ArrayList<String>();
            if ( verbose )
            {
                scoreRes.add("Calc DRA - \"Autonomous mode\"");
            }
   
            lastError = null;
            try
            {
                // =============================================
                // Wait 15 sec. for the engine to do its thing
                // =============================================
            	int waitDuration = 15 * 1000;      // ms
                int tasRetCode  = e_2.a( waitDuration );
                // Only -6 counts as a timeout. The RuntimeException is caught just below, so the
                // method returns null and lastError holds the timeout text.
                if ( tasRetCode == -6 )           // background operations still running
                {
                    throw new RuntimeException( "talratia background operations timed out" );
                }
                else
                {                                 	
                   	if ( verbose )
                	{
                        scoreRes.add( "Background operations are inactive" );
                	}
                }
                
    			recalcDraIfNeeded2( scoreRes );
    			
                collectRiskItems( scoreRes );
            }
            catch ( Exception e )
            {
                lastError = String.format( "calcRiskScore4AutonomousMode() - Exception: " + e.getMessage() );
                e.printStackTrace();

                return null;
            }
        }
                
        return scoreRes;
    }

    /**
     * A new instance starts with riskMode null and verbose false, so calcRiskScore2 on it takes
     * the non-MANUAL path and writes the short lines.
     */
    public static TalratiaManager getInstance()
    {
        if ( instance == null )
        {
            instance = new TalratiaManager();
        }
        return instance;
    }

    //
    // Access methods
    //
    public final String describeRiskItem( TAS_DRA_ITEM_INFO dii )
    {
        // In non-verbose mode, an item named "n" with value v gives "n,v".
        StringBuilder sb = new StringBuilder();
        if ( verbose )
        {
            sb.append( "Name: '" )
                    .append( dii.getItemName() )
                    .append( '\'' )
                    .append( ", Value: " )
                    .append( dii.getItemValue() )
                    .append( ", ValueTag:" )
                    .append( dii.getItemValueTag() )
                    .append( ", Last Calculated:" )
                    .append( String.format( "%1$tY-%1$tB-%1$td %1$tH:%1$tM:%1$tS.%1$tL", dii.getLastCalculated() ) )
                    .append( ", Additional Data:" )
                    .append( dii.getAdditionalData() );
        }
        else
        {
            sb.append( dii.getItemName() ).append( "," ).append( dii.getItemValue() );
        }

        return sb.toString();
    }

    /**
     * A null lastError, meaning no failure recorded since the last reset, is shown as "No error".
     */
    public String getLastError()
    {
        return lastError == null ? "No error" : lastError;
    }

    public boolean isReady()
    {
        // ready starts false.
        return ready;
    }
}
