/*
 * Keeps one RSA key pair per install and signs text with it. The constructor loads both keys as
 * Base64 strings from the "user_data" preferences, generates a pair when they are empty, and
 * writes the keys back. getPublicKey and getPrivateKey cache the Base64 strings. sign rebuilds the
 * private key from that string, so the stored format and the signing path must stay in step.
 * initialize must run before getInstance returns an object.
 */
package net.torbetec.shoumetsu;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import net.gree.gamelib.core.internal.crypto.Base64;

public class RegisterUser
{
    /**
     * Process-wide instance, created only by the first initialize call.
     */
    private static RegisterUser sInstance = null;
    private KeyPair mKey = null;
    SharedPreferences mPref = null;

    /**
     * Later calls are ignored, even with a different context.
     */
    public static void initialize(Context context) {
        if(sInstance == null) {
            sInstance = new RegisterUser(context);
            }
        }

    /**
     * Returns null until initialize has run.
     */
    public static RegisterUser getInstance() {
        return sInstance;
        }
    private Context mContext;
    private String mPublicKey = null;
    private String mPrivateKey = null;

    protected RegisterUser(Context context) {

        mContext = context;
        // Loads the stored keys, or creates and saves new ones, before the instance is used.
        ReadKey();
        }

    /* デバイスIDを取得する */
    public String GetDeviceID()
    {
        // ANDROID_ID is read from the system settings on each call and is not stored with the
        // keys.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
    * 公開鍵を取得
    * @return 公開鍵 (Base64)
    */
    public String getPublicKey() {
        String publickey;
        // A cached or loaded string is returned as is. Otherwise the string is derived from mKey,
        // and a pair is generated first if none exists yet.
        if(mPublicKey=="" || mPublicKey == null) {
            if(mKey == null)
                generateKeyPair();
            // 公開鍵取得
            RSAPublicKey ukey = (RSAPublicKey) mKey.getPublic();
            // Base64化して返す
            publickey = Base64.encodeBytes(ukey.getEncoded());
            mPublicKey = publickey;
        }
        else
            publickey = mPublicKey;
        return publickey;
        }
    /**
     * 秘密鍵を取得
     * @return 秘密鍵 (Base64)
     */
    public String getPrivateKey() {
        String privatekey;
        if(mPrivateKey=="" || mPrivateKey == null) {
            if(mKey == null)
                generateKeyPair();
            // 秘密鍵取得
            RSAPrivateKey pkey = (RSAPrivateKey) mKey.getPrivate();
            Log.i("PrivateKey", "encodedsize:"+pkey.getEncoded().length);
            Log.i("PrivateKey", "private1:"+pkey.getEncoded().toString());
            // Base64化して返す
            privatekey = Base64.encodeBytes(pkey.getEncoded());
            mPrivateKey = privatekey;
        }
        else
            privatekey = mPrivateKey;
        return privatekey;
        }

    public String sign(String body) {
        try {
            Log.i("privateKey", "_body:" + body);

            /* PrivateKeyをリストアします */
            String strPrivateKey = getPrivateKey();
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // Reverses getPrivateKey: Base64 text back to PKCS#8 bytes, which KeyFactory turns
            // into a PrivateKey.
            byte[] keyBytes = Base64.decode(strPrivateKey);
            PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(keyBytes);
            Signature sg = Signature.getInstance("SHA1withRSA");

            sg.initSign(kf.generatePrivate(ks));
            // The body is signed as UTF-8 bytes, so a verifier must encode the text the same way.
            sg.update(body.getBytes("UTF-8"));

            byte[] signed = sg.sign();
            /* 署名値がBase64にエンコードされています */
            String _signed = Base64.encodeBytes(signed).trim();
            Log.i("privateKey", "_signed:" + _signed);
            return _signed;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // Any caught failure is printed and the method returns null, so callers must handle a
        // missing signature.
        return null;
    }

    /**
     * キーペア生成
     */
    private void generateKeyPair() {
        try {
            // 鍵の作成
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");

            SecureRandom random = new SecureRandom();
            // 2048-bit modulus, seeded from a fresh SecureRandom.
            generator.initialize(2048,random);
            // If the RSA algorithm is unavailable, the exception is caught and mKey keeps its
            // previous value.
            mKey = generator.generateKeyPair();

            Log.i("privateKey:", "generateKeyPair!!!");
            } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            }
        }

    /**
     * 鍵のロード
     */
    private void ReadKey() {
        mPref  = mContext.getSharedPreferences("user_data",Context.MODE_PRIVATE);
        // A missing entry yields "", which the key getters treat as needing a value from mKey.
        mPrivateKey = mPref.getString("_privateKey", "");
        mPublicKey  = mPref.getString("_publicKey", "");
        Log.i("privateKey:", "UserPublicKey"+mPublicKey);
        if(mPublicKey=="" || mPrivateKey == "")
        {
            Log.i("privateKey:","LaodKey Fail!!!");
            generateKeyPair();
            }
        // 鍵の保存
        SharedPreferences.Editor editor = mPref.edit();
        // The getters supply either the loaded strings or ones derived from the new pair. commit
        // writes both synchronously.
        editor.putString("_privateKey", getPrivateKey());
        editor.putString("_publicKey", getPublicKey());
        editor.commit();
        Log.i("privateKey:", "UserPublicKey"+mPublicKey);

        }

    }
