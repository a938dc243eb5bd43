/*
 * Reports a pending reward when the task runs. run asks the subclass, through b(), for a reward,
 * builds a JSON payload from it and passes that payload, with a response callback, to the
 * inherited a method. A successful response goes to b(JSONObject) and an error code goes to
 * a(int). When b() yields null, c() is called instead and nothing is sent.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.o;
import com.applovin.impl.sdk.b.c_2;
import com.applovin.impl.sdk.network.b_2.d_2;
import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class z
  extends ab
{
  public z(String name, o sdk)
  {
    super(name, sdk);
  }
  
  /**
   * Starts from the object returned by i(), adds the reward's b() value under "result" and adds
   * its a() map as a nested "params" object. A null map leaves "params" out of the payload.
   */
  private JSONObject a(c_2 reward)
  {
    JSONObject payload = i();
    JsonUtils.putString(payload, "result", reward.b());
    Map<String, String> params = reward.a();
    if (params != null) {
      JsonUtils.putJSONObject(payload, "params", new JSONObject(params));
    }
    return payload;
  }
  
  public abstract c_2 b();
  
  @Override
  public int h()
  {
    return f.a(com.applovin.impl.sdk.c.b_2.bI).intValue();
  }
  
  public abstract void c();
  
  public abstract void b(JSONObject response);
  
  @Override
  public void run()
  {
    c_2 reward = b();
    if (reward != null)
    {
      if (com.applovin.impl.sdk.x.a()) {
        h.b(g, "Reporting pending reward: " + reward + "...");
      }
      a(a(reward), new d_2<JSONObject>()
      {
        @Override
        public void a(int errorCode, String errorMessage, JSONObject response)
        {
          z.this.a(errorCode);
        }
        
        @Override
        public void a(JSONObject response, int statusCode)
        {
          z.this.b(response);
        }
      });
      return;
    }
    if (com.applovin.impl.sdk.x.a()) {
      h.e(g, "Pending reward not found");
    }
    c();
  }
}
