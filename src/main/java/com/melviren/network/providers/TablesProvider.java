/*
 * Loads the app's table list synchronously. It executes the Retrofit call on the calling thread,
 * parses the body as XML and turns every Table element into a NewTable holding its Name and
 * TableURL text.
 */
package com.melviren.network.providers;

import com.melviren.data.entities.NewTable;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.utils.WebServiceUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;

public class TablesProvider {
    public static ArrayList<NewTable> getTableURLS() {
        ArrayList<NewTable> list = new ArrayList<>();
        try {
            Call<ResponseBody> call = RetrofitHandler.getInstance().getAppTables();
            // execute blocks until the response arrives, so this must run on a thread that is
            // allowed to block.
            Document doc = com.soldetor.one.webservice.WebServiceUtils.XMLfromString(call.execute().body().string());
            NodeList nList = doc.getElementsByTagName("Table");

            for (int i = 0; i < nList.getLength(); i++) {
                NewTable table = new NewTable();
                Element eElement = WebServiceUtils.nodeToElement(nList.item(i));

                final String name = WebServiceUtils.getElementValue(eElement.getElementsByTagName("Name").item(0));
                final String url = WebServiceUtils.getElementValue(eElement.getElementsByTagName("TableURL").item(0));

                table.mName = name;
                table.mURL = url;

                list.add(table);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure is rethrown unchecked, so the caller gets an exception instead of a
            // partial list.
            throw new RuntimeException(e);
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw e;
        }
        return list;
    }
}
