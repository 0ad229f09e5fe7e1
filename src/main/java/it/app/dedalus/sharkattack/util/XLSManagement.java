/*
 * Downloads an .xls workbook from a URL on a background AsyncTask, turns the rows of its first
 * sheet into Shark objects and hands the list to a callback on the main thread. getXLSData stores
 * the callback and context in fields and starts ExcelReader; doInBackground fetches and parses the
 * sheet through elaborateData, which appends to the shared sharkList, and onPostExecute delivers
 * that list. Errors are printed and swallowed, so the callback still runs, with whatever rows were
 * added before the failure, possibly none. sharkList is never cleared, so a second call on the
 * same instance appends to the rows of the first.
 */
package it.app.dedalus.sharkattack.util;

import android.content.Context;
import android.os.AsyncTask;

import it.app.dedalus.sharkattack.R;
import it.app.dedalus.sharkattack.controller.AppController;
import it.app.dedalus.sharkattack.data.Shark;
import it.app.dedalus.sharkattack.data.SharkListAsyncResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import jxl.Cell;
import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Helper class to manage the *.xls file, in particular for fetch and elaborate data on it
 */
public class XLSManagement
{
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs onPostExecute
     * after doInBackground has returned.
     */
    private ArrayList<Shark> sharkList = new ArrayList<>();
    private SharkListAsyncResponse callback;

    private Context context;

    /**
     * A non-static inner class, so it can reach the enclosing instance's sharkList, callback and
     * context.
     */
    private class ExcelReader extends AsyncTask<String, Void, Void>
    {
        /**
         * Kept as fields so the finally block can release whichever of them was opened before an
         * exception.
         */
        private Workbook workbook = null;
        private HttpURLConnection connection = null;
        private InputStream inputStream = null;

        @Override
        protected Void doInBackground(String... url)
        {
            // Only the first argument is used; any extra URLs are ignored.
            String urlPath = url[0];

            try
            {
                URL connectionUrl = new URL(urlPath);
                connection = (HttpURLConnection) connectionUrl.openConnection();
                // Each limit is 10000 ms; when one expires a SocketTimeoutException, which is an
                // IOException, goes to the handler below.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.connect();

                inputStream = connection.getInputStream();
                // A response that is not a valid .xls file throws BiffException here.
                workbook = Workbook.getWorkbook(inputStream);

                // Only the first sheet is read.
                Sheet sheet = workbook.getSheet(0);

                elaborateData(sheet);
            }
            catch (MalformedURLException | BiffException e)
            {
                // URL or file format was not valid
                e.printStackTrace();
            }
            catch (IOException e)
            {
                // Timeout error occurred
                e.printStackTrace();
                // Every IOException shows this message, not only a timeout; ToastMaker posts the
                // toast to the main looper, so calling it from this background thread works.
                String timeoutErrorMessage = AppController.getAppContext().getString(R.string.timeout);
                ToastMaker.showToast(context, timeoutErrorMessage);
            }
            catch (Exception e)
            {
                // Unhandled error
                e.printStackTrace();
            }
            finally
            {
                // Each null check skips a resource that was never opened, for example when
                // connect() itself failed.
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                if (connection != null)
                    connection.disconnect();

                if (workbook != null)
                    workbook.close();
            }

            // Nothing is returned because the rows reach onPostExecute through sharkList.
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // This also runs after a failed download; a null callback just discards the list.
            if (callback != null)
                callback.processFinish(sharkList);
        }
    }

    /**
     * Returns at once, and the result arrives later through callback.processFinish; AsyncTask
     * requires execute to be called on the main thread.
     */
    public void getXLSData(Context context, String url, SharkListAsyncResponse callback)
    {
        // The callback and context are stored before the task starts because the task reads them.
        this.callback = callback;
        this.context = context;

        new ExcelReader().execute(url);
    }

    private void elaborateData(Sheet sheet)
    {
        int totalRows = sheet.getRows();

        // Starts at 1, so row 0 is treated as a header; a sheet with one row or fewer yields an
        // empty list.
        for(int i=1; i<totalRows; i++)
        {
            //Fetch the first two cell to define if that row is populated by data
            Cell cellDate = sheet.getCell(0, i);
            Cell cellYear = sheet.getCell(1, i);

            // This check if the row contain data, if date and year are empty the row is empty
            // A row counts as data if its date is neither empty nor "0", or if its year is not
            // empty. The first row that fails this stops the whole scan, so rows after it are
            // never read.
            if( (!cellDate.getContents().isEmpty() && !cellDate.getContents().equals("0")) || !cellYear.getContents().isEmpty() )
            {
                // Worked case: a row with date "0" and an empty year stops the scan, while an
                // empty date with year "2018" is kept.
                Shark shark = new Shark();

                // There are 23 columns
                for (int j = 0; j < 23; j++)
                {
                    // Columns 15 to 22 are read but match no case in the switch, so they are
                    // ignored.
                    Cell cell = sheet.getCell(j, i);
                    CellType cellType = cell.getType();
                    String cellContent = cell.getContents();

                    // An empty cell leaves that Shark field at whatever value Shark starts with.
                    if(!CellType.EMPTY.equals(cellType))
                    {
                        switch (j)
                        {
                            case 0:
                                shark.setDate(cellContent);
                                break;
                            case 1:
                                shark.setYear(cellContent);
                                break;
                            case 2:
                                shark.setType(cellContent);
                                break;
                            case 3:
                                shark.setCountry(cellContent);
                                break;
                            case 4:
                                shark.setArea(cellContent);
                                break;
                            case 5:
                                shark.setLocation(cellContent);
                                break;
                            case 6:
                                shark.setActivity(cellContent);
                                break;
                            case 7:
                                shark.setName(cellContent);
                                break;
                            case 8:
                                shark.setSex(cellContent);
                                break;
                            case 9:
                                shark.setAge(cellContent);
                                break;
                            case 10:
                                shark.setInjury(cellContent);
                                break;
                            case 11:
                                shark.setFatal(cellContent);
                                break;
                            case 12:
                                shark.setTime(cellContent);
                                break;
                            case 13:
                                shark.setSpecies(cellContent);
                                break;
                            case 14:
                                shark.setSource(cellContent);
                                break;
                        }
                    }
                }
                // Added only after all 23 columns of the row have been read.
                sharkList.add(shark);
            }
            else
                break;
        }
    }
}
