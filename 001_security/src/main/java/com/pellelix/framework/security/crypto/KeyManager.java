package com.pellelix.framework.security.crypto;

import javax.crypto.SecretKey;

/**
 * 키관리자。암호화와 복호화에 사용하는 키를 제공한다。
 * KeyManager를 실현하여 키 저장 방식을 바꿀 수 있습니다。
 */
public interface KeyManager
{
    /**
     * 暗号화 키를 SecretKey로 돌려준다。
     * @return SecretKey
     * @throws Exception
     */
	public SecretKey getEncryptKey() throws Exception;
}
