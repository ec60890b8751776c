/*
 * Fetches a text from the server for the current mobile account and shows it in a white TextView
 * at size 20. init builds the view and sends one request whose single packet, function 1903,
 * carries the two strings stored for AppConfig.accountIndex. onResponse reads the first returned
 * packet and, if its id is 1903, decodes one string from it into the view. The last text read is
 * kept in a static field shared by all instances.
 */
package com.android.dazhihui.trade;

import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkRequest;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.data.DataStream;
import com.android.dazhihui.trade.data.TradePacket;
import com.hexingzq.dzh.R;

public class ServiceInfo extends WindowsManager
{
  private TextView infoView;
  private MobileAccountStore mobileAccount;
  private static String serviceText;

  @Override
  public final void init() {
    // Created before the request is sent, but the request reads the static mobileAccounts table
    // rather than this instance.
    this.mobileAccount = new MobileAccountStore(this);
    this.screenId = 3083;
    setContentView(R.layout.trade_text);
    this.infoView = ((TextView)findViewById(R.id.show));
    this.infoView.setTextSize(20.0F);
    this.infoView.setTextColor(Color.WHITE);
    sendRequest();
  }

  private void sendRequest() {
    DataStream tradeAccount = new DataStream(
      32);
    // Writes both strings of the selected account row, index 0 then index 1. accountIndex must be
    // a valid row of mobileAccounts, or this throws.
    tradeAccount.writeString(MobileAccountStore.mobileAccounts[AppConfig.accountIndex][0]);
    tradeAccount.writeString(MobileAccountStore.mobileAccounts[AppConfig.accountIndex][1]);
    TradePacket[] requestPackets = { new TradePacket(1903, 
      tradeAccount.toByteArray()) };
    sendRequest(new NetworkRequest(requestPackets, 1904, 
      this.screenId), 0);
  }

  @Override
  public final void refreshScreen()
  {
  }

  @Override
  public final void pauseScreen()
  {
  }

  @Override
  public final void onResponse(NetworkResponse aResponse)
  {
    TradePacket[] responsePackets = aResponse.getPackets();
    // A null packet array shows a short toast centred on screen, and the text view is left
    // unchanged.
    if (responsePackets == null) {
      // A null packet array counts as a failed read.
      Toast toast = Toast.makeText(this, "读取失败", Toast.LENGTH_SHORT);

      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    } else {
      // Only the first packet is examined, and any id other than 1903 leaves the view unchanged.
      // An empty array would throw here.
      TradePacket outPacket = responsePackets[0];
      int functionNo = outPacket.getId();
      if (functionNo == 1903) {
        byte[] packetMsgInfo = outPacket.getData();
        DataStream outStream = new DataStream(
          packetMsgInfo);
        // Reads a single string from the start of the payload. Because serviceText is static, it
        // keeps the latest value after this screen closes.
        serviceText = outStream.readString();
        this.infoView.setText(serviceText);
      }
    }
  }

  @Override
  public final void closeScreen()
  {
  }

  @Override
  public final void buildMenu(Menu menu)
  {
  }

  @Override
  public final void onCommand(int value)
  {
  }
}
